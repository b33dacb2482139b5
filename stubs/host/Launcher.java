// The start: boots the app in Robolectric as a tap on its icon would (Android creates MainApplication
// from the manifest and calls onCreate, then MainActivity starts with the launcher intent), prints what the app
// handed out (and each link handed to JS), then runs the commands given in the
// system property launcher.commands (separated by ";"), as Android or the app's JS side would.
package host;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import com.livekit.reactnative.LiveKitReactNative;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import unnamed.LiveKitConfig;
import unnamed.ShareHandles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Launcher.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws InterruptedException {
    System.out.println("livekit audio type: " + LiveKitReactNative.audioType.getClass().getSimpleName());
    System.out.println("livekit screen share service: " + LiveKitConfig.instance().screenShareServiceEnabled);
    launch();
    for (String command : System.getProperty("launcher.commands", "").split(";")) {
      String[] words = command.trim().split("\\s+", 2);
      String argument = words.length > 1 ? words[1] : "";
      switch (words[0]) {
        case "":
          break;
        case "view":
          main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(argument)));
          break;
        case "share":
          share(argument);
          break;
        case "back":
          back();
          break;
        default:
          System.out.println("unknown command: " + words[0] + " " + argument);
      }
      printLinks();
    }
  }

  private ActivityController<MainActivity> main;
  private int linksPrinted;

  /** Taps the app's icon: MainActivity starts with the launcher intent. */
  private void launch() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    System.out.println("activity: " + main.get().getClass().getSimpleName());
    Robolectric.setupContentProvider(SharedFilesProvider.class, SharedFilesProvider.AUTHORITY);
    printLinks();
  }

  /** Prints the links the app handed to JS since the last print, with the files kept under a share's handle. */
  private void printLinks() {
    List<Uri> links = ((ReactHost) ((MainApplication) RuntimeEnvironment.getApplication()).reactHost.getValue()).links;
    for (; linksPrinted < links.size(); linksPrinted++) {
      Uri link = links.get(linksPrinted);
      System.out.println("link to JS: " + link);
      String handle = link.isHierarchical() ? link.getQueryParameter("handle") : null;
      if (handle != null && ShareHandles.handles.containsKey(handle)) {
        for (File file : ShareHandles.handles.get(handle).files) {
          System.out.println("  shared file: " + file + " (" + file.length() + " bytes)");
        }
      }
    }
  }

  /** Another app shares the given files of this machine (absolute paths) and the rest of the words as text. */
  private void share(String argument) throws InterruptedException {
    List<File> files = new ArrayList<>();
    String text = argument;
    while (text.startsWith("/")) {
      String[] split = text.split("\\s+", 2);
      files.add(new File(split[0]));
      text = split.length > 1 ? split[1] : "";
    }
    main.newIntent(SharedFilesProvider.shareIntent(text.isEmpty() ? null : text, files));
    // The copy runs on the share pool; its result then waits on the main looper.
    while (MainActivity.notificationExecutor.getCompletedTaskCount() < MainActivity.notificationExecutor.getTaskCount()) {
      Thread.sleep(10);
    }
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  /** The user presses back (JS does not take it). */
  private void back() {
    main.get().onBackPressed();
    System.out.println(Shadows.shadowOf(main.get()).isTaskMovedToBack() ? "task moved to back" : main.get().isFinishing() ? "activity finishing" : "back handled");
  }
}
