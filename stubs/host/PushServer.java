// Stand-in for the Nous server's Android push side, on loopback over TLS (JDK HttpsServer). It keeps the
// sessions it signed in, the push installations (endpoint and Web Push keys) that the JS side hands it, and
// per installation the queued messages, each encrypted to the installation's keys as a Web Push sender does
// (RFC 8291, Tink apps-webpush). It serves GET /api/mobile/android-push/stream as NDJSON: every message
// after the given event id, then each new one, and a ping every 25 s; 401 without a signed-in session,
// 404 for an unknown installation, 403 for another owner's.
// The origin is https://push.example, served by LoopbackHttps: the JVM's hosts file maps push.example to
// 127.0.0.1, and its trust store holds the self-signed certificate whose key that server uses.
package host;

import com.google.crypto.tink.apps.webpush.WebPushHybridEncrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushServer {
  private static final long PING_MILLIS = 25_000;
  private static final String STREAM = "/api/mobile/android-push/stream";

  private final HttpsServer server;
  private final Map<String, String> sessions = new HashMap<>();
  private final Map<String, Installation> installations = new HashMap<>();
  /** Each stream request's query, in order. */
  public final List<String> streamQueries = new CopyOnWriteArrayList<>();
  private int streamGeneration;

  /** A push installation: its owner, endpoint, keys and queued events. */
  private static final class Installation {
    final String owner;
    final String endpoint;
    final byte[] p256dh;
    final byte[] auth;
    final List<String[]> events = new ArrayList<>();

    Installation(String owner, String endpoint, byte[] p256dh, byte[] auth) {
      this.owner = owner;
      this.endpoint = endpoint;
      this.p256dh = p256dh;
      this.auth = auth;
    }
  }

  public PushServer() throws Exception {
    server = LoopbackHttps.get();
    server.createContext(STREAM, this::stream);
  }

  public String origin() {
    return "https://push.example";
  }

  public void stop() {
    endStreams();
    server.removeContext(STREAM);
  }

  /** Signs the owner in and returns the session cookie the web app would get. */
  public synchronized String signIn(String owner) {
    byte[] token = new byte[18];
    new SecureRandom().nextBytes(token);
    String session = Base64.getUrlEncoder().withoutPadding().encodeToString(token);
    sessions.put(session, owner);
    return "nous_session=" + session;
  }

  /** Takes an installation's endpoint and keys (base64url) from the owner's signed-in session. */
  public synchronized void subscribe(String cookie, String installation, String endpoint, String p256dh, String auth) {
    String owner = ownerOf(cookie);
    if (owner == null) {
      throw new IllegalArgumentException("not signed in");
    }
    Base64.Decoder decoder = Base64.getUrlDecoder();
    installations.put(installation, new Installation(owner, endpoint, decoder.decode(p256dh), decoder.decode(auth)));
  }

  /** Encrypts the text to the installation's keys and queues it; returns the event id. */
  public synchronized String queue(String installation, String text) throws Exception {
    Installation target = installations.get(installation);
    if (target == null) {
      throw new IllegalArgumentException("unknown installation " + installation);
    }
    byte[] sealed = new WebPushHybridEncrypt.Builder()
        .withAuthSecret(target.auth)
        .withRecipientPublicKey(target.p256dh)
        .build()
        .encrypt(text.getBytes(StandardCharsets.UTF_8), null);
    String id = "e" + (target.events.size() + 1);
    target.events.add(new String[] {id, Base64.getEncoder().encodeToString(sealed)});
    notifyAll();
    return id;
  }

  /** Ends every open stream cleanly, as a server restart would. */
  public synchronized void endStreams() {
    streamGeneration++;
    notifyAll();
  }

  private String ownerOf(String cookie) {
    if (cookie == null) {
      return null;
    }
    for (String part : cookie.split(";")) {
      String[] pair = part.trim().split("=", 2);
      if (pair.length == 2 && pair[0].equals("nous_session") && sessions.containsKey(pair[1])) {
        return sessions.get(pair[1]);
      }
    }
    return null;
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> values = new HashMap<>();
    if (raw != null) {
      for (String part : raw.split("&")) {
        String[] pair = part.split("=", 2);
        values.put(pair[0], pair.length > 1 ? pair[1] : "");
      }
    }
    return values;
  }

  private void stream(HttpExchange exchange) throws IOException {
    String rawQuery = exchange.getRequestURI().getRawQuery();
    streamQueries.add(rawQuery);
    Map<String, String> params = query(rawQuery);
    Installation installation;
    int next;
    int generation;
    synchronized (this) {
      String owner = ownerOf(exchange.getRequestHeaders().getFirst("Cookie"));
      installation = installations.get(params.get("installation"));
      int status = owner == null ? 401 : installation == null ? 404 : !installation.owner.equals(owner) ? 403 : 200;
      if (status != 200) {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
        return;
      }
      next = 0;
      for (int i = 0; i < installation.events.size(); i++) {
        if (installation.events.get(i)[0].equals(params.get("after"))) {
          next = i + 1;
        }
      }
      generation = streamGeneration;
    }
    exchange.getResponseHeaders().set("Content-Type", "application/x-ndjson");
    exchange.sendResponseHeaders(200, 0);
    try (OutputStream out = exchange.getResponseBody()) {
      while (true) {
        List<String> lines = new ArrayList<>();
        synchronized (this) {
          if (next == installation.events.size() && generation == streamGeneration) {
            long since = System.currentTimeMillis();
            wait(PING_MILLIS);
            if (System.currentTimeMillis() - since >= PING_MILLIS) {
              lines.add("{\"event\":\"ping\"}");
            }
          }
          if (generation != streamGeneration) {
            return;
          }
          for (; next < installation.events.size(); next++) {
            String[] event = installation.events.get(next);
            lines.add("{\"event\":\"message\",\"id\":\"" + event[0] + "\",\"encoding\":\"base64\",\"message\":\"" + event[1] + "\"}");
          }
        }
        for (String line : lines) {
          out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        out.flush();
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (IOException gone) {
      // The app closed the stream.
    }
  }
}
