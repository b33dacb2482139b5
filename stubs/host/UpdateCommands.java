// The launcher's self-update commands: the stand-in server publishes the build's update, the JS side fetches its
// info and hands it to the native module, the user allows installs.
package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

final class UpdateCommands {
  private UpdateCommands() {}

  /** The update info the JS side fetched last. */
  private static JSONObject info;

  /** The server publishes the APK the build made as the channel's update. */
  static void publish(String channel) throws Exception {
    System.out.println("update published: " + UpdateServer.get().publish(channel, UpdateServer.builtApk()));
  }

  /** JS fetches the channel's update info and calls downloadUpdate with it. */
  static void download(String channel) throws Exception {
    try (InputStream in = new URL("https://updates.example/android/" + channel + ".json").openStream()) {
      info = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    Launcher.call("NousNative.downloadUpdate " + new JSONArray().put(info.toString()));
  }

  /** JS calls stageUpdate, or pickUpdateApk (function), for the fetched update. */
  static void stage(String function) throws Exception {
    Launcher.call("NousNative." + function + " "
        + new JSONArray().put(info.getString("channel")).put(info.getString("sha256")));
  }

  /** The user allows Nous to install apps (Settings, install unknown apps). */
  static void allowInstalls() {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    System.out.println("installs allowed");
  }
}
