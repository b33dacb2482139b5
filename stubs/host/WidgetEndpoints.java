// Stands in for the Nous server's widget endpoints (https://widget.example), in memory: the sleep state per
// login, reverse geocoding computed from lat/lng, each login's place presets, and the posts made.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetEndpoints {
  /** The logins by session cookie. */
  public static final Map<String, String> sessions = new ConcurrentHashMap<>();
  public static final Map<String, Boolean> asleep = new ConcurrentHashMap<>();
  /** Each login's labels for the place presets, by preset key. */
  public static final Map<String, Map<String, String>> presets = new ConcurrentHashMap<>();
  /** The posts made, as received, each with the login that made it under "author". */
  public static final List<JSONObject> posts = new ArrayList<>();

  /** Known places for reverse geocoding: name, latitude, longitude. */
  private static final Object[][] PLACES = {
    {"Berlin", 52.520, 13.405}, {"Paris", 48.857, 2.352}, {"London", 51.507, -0.128},
    {"Cairo", 30.044, 31.236}, {"New York", 40.713, -74.006}, {"Tokyo", 35.690, 139.692},
  };

  private static boolean started;

  private WidgetEndpoints() {}

  public static synchronized void start() throws Exception {
    if (started) {
      return;
    }
    HttpServer server = LoopbackHttps.get();
    server.createContext("/api/mobile/sleep", exchange -> serve(exchange, "POST"));
    server.createContext("/api/reverse-geocode", exchange -> serve(exchange, "GET"));
    server.createContext("/api/mobile/compose/place-presets", exchange -> serve(exchange, "GET"));
    server.createContext("/api/mobile/posts", exchange -> serve(exchange, "POST"));
    started = true;
  }

  /** Opens a session for a login with the default presets; returns its cookie. */
  public static String login(String user) {
    String cookie = "nous_session=" + UUID.randomUUID();
    sessions.put(cookie, user);
    Map<String, String> labels = new LinkedHashMap<>();
    labels.put("home", "Home");
    labels.put("work", "Work");
    labels.put("gym", "Gym");
    presets.putIfAbsent(user, labels);
    return cookie;
  }

  private static void serve(HttpExchange exchange, String method) throws IOException {
    String cookie = exchange.getRequestHeaders().getFirst("Cookie");
    String user = cookie == null ? null : sessions.get(cookie);
    if (!method.equals(exchange.getRequestMethod())) {
      reply(exchange, 405, "{\"error\":\"method\"}");
    } else if (!"https://widget.example".equals(exchange.getRequestHeaders().getFirst("Origin"))) {
      reply(exchange, 403, "{\"error\":\"origin\"}");
    } else if (user == null) {
      reply(exchange, 401, "{\"error\":\"login\"}");
    } else {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      try {
        JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        reply(exchange, 200, answer(exchange.getRequestURI().getPath(), query(exchange), user, request).toString());
      } catch (JSONException | RuntimeException e) {
        reply(exchange, 400, "{\"error\":\"request\"}");
      }
    }
  }

  private static JSONObject answer(String path, Map<String, String> query, String user, JSONObject request)
      throws JSONException {
    switch (path) {
      case "/api/mobile/sleep":
        asleep.put(user, request.getBoolean("asleep"));
        return new JSONObject().put("asleep", asleep.get(user));
      case "/api/reverse-geocode":
        return new JSONObject().put("place",
            placeName(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))));
      case "/api/mobile/compose/place-presets":
        return new JSONObject().put("presets", new JSONObject(presets.get(user)));
      default:
        synchronized (posts) {
          posts.add(request.put("author", user));
          return new JSONObject().put("id", "post-" + posts.size());
        }
    }
  }

  /** The known place within 25 km, else the coordinates to two places. */
  static String placeName(double lat, double lng) {
    for (Object[] place : PLACES) {
      double dLat = Math.toRadians((double) place[1] - lat);
      double dLng = Math.toRadians((double) place[2] - lng);
      double a = Math.pow(Math.sin(dLat / 2), 2)
          + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians((double) place[1])) * Math.pow(Math.sin(dLng / 2), 2);
      if (2 * 6371 * Math.asin(Math.sqrt(a)) <= 25) {
        return (String) place[0];
      }
    }
    return String.format(java.util.Locale.ROOT, "%.2f, %.2f", lat, lng);
  }

  private static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> values = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int equals = pair.indexOf('=');
        if (equals > 0) {
          values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return values;
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
