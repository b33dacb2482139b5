// The start: boots the app in Robolectric as a tap on its icon would (Android creates MainApplication
// from the manifest and calls onCreate), prints what the app handed out, then runs the commands given in the
// system property launcher.commands (separated by ";"), as Android or the app's JS side would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import com.livekit.reactnative.LiveKitReactNative;
import expo.modules.kotlin.AppContext;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.LiveKitConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLinuxRename.class)
public class Launcher {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Launcher.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() {
    System.out.println("livekit audio type: " + LiveKitReactNative.audioType.getClass().getSimpleName());
    System.out.println("livekit screen share service: " + LiveKitConfig.instance().screenShareServiceEnabled);
    for (String command : System.getProperty("launcher.commands", "").split(";")) {
      String[] words = command.trim().split("\\s+", 2);
      String argument = words.length > 1 ? words[1] : "";
      switch (words[0]) {
        case "":
          break;
        case "call":
          call(argument);
          break;
        default:
          System.out.println("unknown command: " + words[0] + " " + argument);
      }
    }
  }

  /** "call Module.function [JSON arguments]": calls a native module function as JS would; prints result or error. */
  private static void call(String argument) {
    String[] words = argument.split("\\s+", 2);
    int dot = words[0].indexOf('.');
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    AppContext expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    if (expo.jsEventListener == null) {
      expo.jsEventListener = (module, name, body) ->
          System.out.println("event: " + module + "." + name + " " + (body == null ? "null" : new JSONObject(body)));
    }
    try {
      String result = expo.callFunction(words[0].substring(0, dot), words[0].substring(dot + 1),
          words.length > 1 ? words[1] : "[]");
      System.out.println("result: " + result);
    } catch (Throwable e) {
      System.out.println("error: " + e);
    }
    // Work the call posted to the main thread runs now, and events it sends are printed.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
