// Stands in for the Nous server's update side (https://updates.example): the update info of each channel (GET
// /android/<channel>.json) and the published APK bytes (GET /downloads/...), in memory, on host/LoopbackHttps.
package host;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateServer {
  private static UpdateServer instance;
  private final Map<String, JSONObject> infos = new ConcurrentHashMap<>();
  private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();

  private UpdateServer() throws Exception {
    LoopbackHttps.serve("/android/", this::info);
    LoopbackHttps.serve("/downloads/", this::download);
  }

  public static synchronized UpdateServer get() throws Exception {
    if (instance == null) {
      instance = new UpdateServer();
    }
    return instance;
  }

  /** The APK the build made: this app one version up (2, "1.0.1"), signed with the app's key. */
  public static byte[] builtApk() throws IOException {
    return Files.readAllBytes(new File(System.getProperty("stand-in.dir"), "update.apk").toPath());
  }

  /** Publishes the APK as the channel's update (version 2) and gives its info. */
  public JSONObject publish(String channel, byte[] apk) throws Exception {
    String sha256 = hex(MessageDigest.getInstance("SHA-256").digest(apk));
    String path = "/downloads/nous-" + channel + "-" + sha256.substring(0, 12) + ".apk";
    downloads.put(path, apk);
    JSONObject info = new JSONObject().put("schemaVersion", 1).put("packageName", "app.nous.rsq")
        .put("versionCode", 2).put("versionName", "1.0.1").put("channel", channel).put("bytes", apk.length)
        .put("sha256", sha256).put("apkUrl", "https://updates.example" + path);
    infos.put(channel, info);
    return info;
  }

  private void info(HttpExchange exchange) throws IOException {
    String name = exchange.getRequestURI().getPath().substring("/android/".length());
    JSONObject info = name.endsWith(".json") ? infos.get(name.substring(0, name.length() - 5)) : null;
    respond(exchange, info == null ? null : info.toString().getBytes(StandardCharsets.UTF_8), "application/json");
  }

  private void download(HttpExchange exchange) throws IOException {
    respond(exchange, downloads.get(exchange.getRequestURI().getPath()), "application/vnd.android.package-archive");
  }

  private static void respond(HttpExchange exchange, byte[] body, String type) throws IOException {
    if (body == null) {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  static String hex(byte[] bytes) {
    StringBuilder text = new StringBuilder();
    for (byte b : bytes) {
      text.append(String.format("%02x", b));
    }
    return text.toString();
  }
}
