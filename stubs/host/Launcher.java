// The start: boots the app in Robolectric as a tap on its icon would (Android creates MainApplication
// from the manifest and calls onCreate), prints what the app handed out, then runs the commands given in the
// system property launcher.commands (separated by ";"), as Android or the app's JS side would.
package host;

import com.livekit.reactnative.LiveKitReactNative;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import unnamed.LiveKitConfig;

@RunWith(RobolectricTestRunner.class)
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
        default:
          System.out.println("unknown command: " + words[0] + " " + argument);
      }
    }
  }
}
