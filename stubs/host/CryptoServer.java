// Stand-in for the Nous server's crypto backend (https://nous.example, on LoopbackHttps), in memory: sessions per
// credential (GET /api/auth/get-session), devices and the key requests of their E2EE machines (keys), rooms and the
// encrypted events posted to them (room, message), sticker and media blobs, the key backup with its protection,
// salt and sealing (backup), and the Message PIN's set, unlock, prepare and commit (pin; 409 when the current key
// is stale). The credential comes as a bearer token; 401 without a signed-in one.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CryptoServer {
  public static final String ORIGIN = "https://nous.example";
  private static final String[] CONTEXTS = {"/api/auth/get-session", "/api/mobile/crypto/"};
  private static CryptoServer instance;

  private final HttpsServer server;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, String> sessions = new HashMap<>();
  /** Per user: device id to its record (label, the keys its machine uploaded). */
  private final Map<String, Map<String, JSONObject>> devices = new HashMap<>();
  /** Per user and device: to-device events waiting for it. */
  private final Map<String, List<JSONObject>> toDevice = new HashMap<>();
  private final Map<String, List<String>> rooms = new LinkedHashMap<>();
  /** Every posted event, in order; each has messageId, threadId, sender, senderDeviceId, content, roster. */
  public final List<JSONObject> events = new ArrayList<>();
  private final Map<String, byte[]> media = new HashMap<>();
  private final Map<String, Backup> backups = new HashMap<>();
  /** Statuses the message endpoint answers to the next posts, before doing its work (a gateway's failures). */
  public final Deque<Integer> messageFaults = new ArrayDeque<>();
  /** Runs once before the next rotation commit is taken (e.g. another device uploading its backup). */
  public Runnable beforeCommit;
  /** Runs once before the next media blob is served (e.g. the user switching accounts meanwhile). */
  public Runnable beforeMedia;

  /** A user's key backup and the PIN that protects it. */
  private static final class Backup {
    String protection = "none";
    String blob;
    String sealedWith;
    final String secret;
    String salt;
    String proofHash;
    String key;
    String pendingSalt;
    String pendingKey;
    long updatedAt;

    Backup(String secret) {
      this.secret = secret;
    }
  }

  private CryptoServer() throws Exception {
    server = LoopbackHttps.get();
    for (String context : CONTEXTS) {
      server.createContext(context, this::serve);
    }
  }

  /** The running server, started on first use. */
  public static synchronized CryptoServer get() throws Exception {
    if (instance == null) {
      instance = new CryptoServer();
    }
    return instance;
  }

  /** Signs the user in and returns the credential the app gets. */
  public synchronized String signIn(String userId) {
    String credential = token();
    sessions.put(credential, userId);
    return credential;
  }

  /** The user's backup protection, as the backup endpoint reports it. */
  public synchronized String protection(String userId) {
    return backup(userId).protection;
  }

  /** Another device of the user replaces the backup: its time stamp moves on. */
  public synchronized void touchBackup(String userId) {
    backup(userId).updatedAt++;
  }

  private String token() {
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }

  private Backup backup(String userId) {
    return backups.computeIfAbsent(userId, user -> new Backup(token()));
  }

  private void serve(HttpExchange exchange) throws IOException {
    Runnable hook = null;
    String path = exchange.getRequestURI().getPath();
    if (path.startsWith("/api/mobile/crypto/media/")) {
      synchronized (this) {
        hook = beforeMedia;
        beforeMedia = null;
      }
    }
    if (hook != null) {
      hook.run();
    }
    int status;
    byte[] body;
    String type = "application/json";
    try {
      byte[] request = readAll(exchange.getRequestBody());
      synchronized (this) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
        if (user == null) {
          throw new Status(401, "Sign in first.");
        }
        Object result = handle(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), request, user);
        if (result instanceof byte[]) {
          body = (byte[]) result;
          type = "application/octet-stream";
        } else {
          body = result.toString().getBytes(StandardCharsets.UTF_8);
        }
        status = 200;
      }
    } catch (Status e) {
      status = e.code;
      body = new JSONObject(Map.of("error", e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
    } catch (JSONException | RuntimeException e) {
      status = 400;
      body = new JSONObject(Map.of("error", String.valueOf(e.getMessage()))).toString().getBytes(StandardCharsets.UTF_8);
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private Object handle(String method, String path, Map<String, String> query, byte[] request, String user)
      throws JSONException, Status {
    boolean post = method.equals("POST");
    JSONObject in = post && !path.endsWith("/media") ? new JSONObject(new String(request, StandardCharsets.UTF_8)) : null;
    switch (path) {
      case "/api/auth/get-session":
        return new JSONObject().put("user", new JSONObject().put("id", user));
      case "/api/mobile/crypto/device":
        if (post) {
          devices.computeIfAbsent(user, u -> new LinkedHashMap<>())
              .computeIfAbsent(in.getString("deviceId"), id -> new JSONObject())
              .put("label", in.getString("label"));
          return new JSONObject().put("deviceId", in.getString("deviceId"));
        }
        JSONObject device = devices.getOrDefault(user, Map.of()).get(query.get("deviceId"));
        if (device == null) {
          throw new Status(404, "No such device.");
        }
        return new JSONObject(device.toString()).put("deviceId", query.get("deviceId")).put("userId", user);
      case "/api/mobile/crypto/keys":
        return keys(user, in.getString("deviceId"), in.getString("type"), in.get("body"));
      case "/api/mobile/crypto/room":
        if (post) {
          return new JSONObject().put("threadId", room(user, in.getString("otherUserId")));
        }
        return new JSONObject().put("members", new JSONArray(members(user, query.get("threadId"))));
      case "/api/mobile/crypto/message":
        return post ? postMessage(user, in) : messages(user, query);
      case "/api/mobile/crypto/sticker":
        return new JSONObject().put("url", ORIGIN + "/api/mobile/crypto/media/" + storeMedia(
            ("sticker:" + in.getString("kind") + ":" + in.getString("id")).getBytes(StandardCharsets.UTF_8)));
      case "/api/mobile/crypto/media":
        return new JSONObject().put("url", ORIGIN + "/api/mobile/crypto/media/" + storeMedia(request));
      case "/api/mobile/crypto/backup":
        return post ? putBackup(user, in) : backupState(user);
      case "/api/mobile/crypto/pin":
        return pin(user, in);
      default:
        if (path.startsWith("/api/mobile/crypto/media/") && media.containsKey(path.substring(25))) {
          return media.get(path.substring(25));
        }
        throw new Status(404, "Not found.");
    }
  }

  /** The device machines' key requests: upload, query, claim, to-device, and the pickup of to-device events. */
  private JSONObject keys(String user, String deviceId, String type, Object body) throws JSONException, Status {
    JSONObject self = devices.getOrDefault(user, Map.of()).get(deviceId);
    if (self == null) {
      throw new Status(403, "Register the device first.");
    }
    JSONObject request = body instanceof JSONObject ? (JSONObject) body : new JSONObject(String.valueOf(body));
    switch (type) {
      case "keys_upload": {
        JSONObject oneTime = self.optJSONObject("one_time_keys");
        if (oneTime == null) {
          self.put("one_time_keys", oneTime = new JSONObject());
        }
        if (request.has("device_keys")) {
          self.put("device_keys", request.get("device_keys"));
        }
        JSONObject added = request.optJSONObject("one_time_keys");
        if (added != null) {
          for (String key : added.keySet()) {
            oneTime.put(key, added.get(key));
          }
        }
        return new JSONObject().put("one_time_key_counts", counts(oneTime));
      }
      case "keys_query": {
        JSONObject all = new JSONObject();
        JSONArray users = request.optJSONObject("device_keys") != null
            ? request.getJSONObject("device_keys").names() : request.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
          JSONObject ofUser = new JSONObject();
          for (Map.Entry<String, JSONObject> entry : devices.getOrDefault(users.getString(i), Map.of()).entrySet()) {
            if (entry.getValue().has("device_keys")) {
              ofUser.put(entry.getKey(), entry.getValue().get("device_keys"));
            }
          }
          all.put(users.getString(i), ofUser);
        }
        return new JSONObject().put("device_keys", all).put("failures", new JSONObject());
      }
      case "keys_claim": {
        JSONObject wanted = request.has("one_time_keys") ? request.getJSONObject("one_time_keys") : request;
        JSONObject claimed = new JSONObject();
        for (String owner : wanted.keySet()) {
          JSONObject ofOwner = new JSONObject();
          for (String device : wanted.getJSONObject(owner).keySet()) {
            JSONObject record = devices.getOrDefault(owner, Map.of()).get(device);
            JSONObject oneTime = record == null ? null : record.optJSONObject("one_time_keys");
            if (oneTime != null && oneTime.length() > 0) {
              String id = oneTime.keys().next();
              ofOwner.put(device, new JSONObject().put(id, oneTime.remove(id)));
            }
          }
          claimed.put(owner, ofOwner);
        }
        return new JSONObject().put("one_time_keys", claimed).put("failures", new JSONObject());
      }
      case "to_device": {
        String eventType = request.getString("event_type");
        JSONObject messages = request.getJSONObject("messages");
        for (String owner : messages.keySet()) {
          JSONObject ofOwner = messages.getJSONObject(owner);
          for (String device : ofOwner.keySet()) {
            List<String> targets = new ArrayList<>();
            if (device.equals("*")) {
              targets.addAll(devices.getOrDefault(owner, Map.of()).keySet());
            } else {
              targets.add(device);
            }
            for (String target : targets) {
              toDevice.computeIfAbsent(owner + "|" + target, k -> new ArrayList<>()).add(new JSONObject()
                  .put("type", eventType).put("sender", user).put("content", ofOwner.get(device)));
            }
          }
        }
        return new JSONObject();
      }
      case "sync": {
        List<JSONObject> waiting = toDevice.remove(user + "|" + deviceId);
        JSONObject oneTime = self.optJSONObject("one_time_keys");
        return new JSONObject().put("to_device", new JSONArray(waiting == null ? List.of() : waiting))
            .put("one_time_key_counts", counts(oneTime == null ? new JSONObject() : oneTime))
            .put("next_batch", String.valueOf(events.size()));
      }
      default:
        // Signature uploads and the like are kept by no one here; they are taken.
        return new JSONObject();
    }
  }

  private static JSONObject counts(JSONObject oneTime) throws JSONException {
    JSONObject counts = new JSONObject();
    for (String id : oneTime.keySet()) {
      String algorithm = id.substring(0, Math.max(0, id.indexOf(':')));
      counts.put(algorithm, counts.optInt(algorithm) + 1);
    }
    return counts;
  }

  /** The room of the two users, made on first use; the same pair gets the same room. */
  private String room(String user, String other) {
    for (Map.Entry<String, List<String>> room : rooms.entrySet()) {
      if (room.getValue().contains(user) && room.getValue().contains(other) && room.getValue().size() == (user.equals(other) ? 1 : 2)) {
        return room.getKey();
      }
    }
    String id = "thread-" + (rooms.size() + 1);
    rooms.put(id, user.equals(other) ? List.of(user) : List.of(user, other));
    return id;
  }

  private List<String> members(String user, String threadId) throws Status {
    List<String> members = rooms.get(threadId);
    if (members == null || !members.contains(user)) {
      throw new Status(403, "Not a member of this room.");
    }
    return members;
  }

  private JSONObject postMessage(String user, JSONObject in) throws JSONException, Status {
    Integer fault = messageFaults.poll();
    if (fault != null) {
      throw new Status(fault, "The gateway failed.");
    }
    String threadId = in.getString("threadId");
    members(user, threadId);
    JSONObject content = in.getJSONObject("content");
    String txnId = content.optString("txnId", null);
    for (JSONObject event : events) {
      // A repeated transaction of the same device is the same message.
      if (txnId != null && txnId.equals(event.getJSONObject("content").optString("txnId", null))
          && event.getString("senderDeviceId").equals(in.getString("senderDeviceId"))) {
        return new JSONObject().put("messageId", event.getString("messageId"));
      }
    }
    String messageId = "msg-" + (events.size() + 1);
    events.add(new JSONObject().put("messageId", messageId).put("threadId", threadId).put("sender", user)
        .put("senderDeviceId", in.getString("senderDeviceId")).put("content", content)
        .put("roster", in.getJSONArray("roster")).put("replaces", in.opt("replaces")));
    return new JSONObject().put("messageId", messageId);
  }

  /** One event by messageId, or the events of the user's rooms after the given position (after). */
  private JSONObject messages(String user, Map<String, String> query) throws JSONException, Status {
    if (query.containsKey("messageId")) {
      for (JSONObject event : events) {
        if (event.getString("messageId").equals(query.get("messageId"))) {
          members(user, event.getString("threadId"));
          return event;
        }
      }
      throw new Status(404, "No such message.");
    }
    JSONArray found = new JSONArray();
    int after = Integer.parseInt(query.getOrDefault("after", "0"));
    for (int i = after; i < events.size(); i++) {
      if (rooms.get(events.get(i).getString("threadId")).contains(user)) {
        found.put(events.get(i));
      }
    }
    return new JSONObject().put("events", found).put("next", events.size());
  }

  private String storeMedia(byte[] bytes) {
    String id = token();
    media.put(id, bytes);
    return id;
  }

  private JSONObject backupState(String user) throws JSONException {
    Backup backup = backup(user);
    JSONObject state = new JSONObject().put("protection", backup.protection).put("salt", backup.salt)
        .put("blob", backup.blob).put("sealedWith", backup.sealedWith)
        .put("updatedAt", backup.blob == null ? null : String.valueOf(backup.updatedAt));
    // A backup sealed by the server is opened with the server's own secret, which comes with it; so does the
    // secret a new server-sealed backup is sealed with.
    if (backup.blob == null || "server".equals(backup.sealedWith)) {
      state.put("secret", backup.secret);
    }
    return state;
  }

  /** Replaces the backup unless it changed since the version the device read (409). */
  private JSONObject putBackup(String user, JSONObject in) throws JSONException, Status {
    Backup backup = backup(user);
    stale(backup, in.opt("expectedUpdatedAt"));
    String sealedWith = in.getString("sealedWith");
    if (!sealedWith.equals("server") && !sealedWith.equals(backup.protection)) {
      throw new Status(409, "The backup protection changed.");
    }
    backup.blob = in.getString("blob");
    backup.sealedWith = sealedWith;
    backup.updatedAt++;
    return new JSONObject().put("updatedAt", String.valueOf(backup.updatedAt));
  }

  private static void stale(Backup backup, Object expected) throws Status {
    String current = backup.blob == null ? null : String.valueOf(backup.updatedAt);
    String given = expected == null || expected == JSONObject.NULL ? null : String.valueOf(expected);
    if (current != null && !current.equals(given)) {
      throw new Status(409, "The backup changed meanwhile.");
    }
  }

  /** The Message PIN: set, unlock, and a rotation's prepare and commit, each checked against the PIN's proof. */
  private JSONObject pin(String user, JSONObject in) throws JSONException, Status {
    Backup backup = backup(user);
    switch (in.getString("action")) {
      case "set":
        if (backup.protection.equals("vault")) {
          throw new Status(409, "A Message PIN is already set.");
        }
        backup.protection = "vault";
        backup.salt = in.getString("salt");
        backup.proofHash = sha256(in.getString("proof"));
        backup.key = token();
        return new JSONObject().put("key", backup.key);
      case "unlock":
        checkProof(backup, in.getString("salt"), in.getString("proof"));
        return new JSONObject().put("key", backup.key);
      case "prepare_rotation":
        checkProof(backup, in.getString("currentSalt"), in.getString("currentProof"));
        backup.pendingSalt = in.getString("salt");
        backup.pendingKey = token();
        return new JSONObject().put("key", backup.pendingKey).put("currentKey", backup.key);
      case "commit_rotation": {
        Runnable hook = beforeCommit;
        beforeCommit = null;
        if (hook != null) {
          hook.run();
        }
        checkProof(backup, in.getString("currentSalt"), in.getString("currentProof"));
        if (!in.getString("salt").equals(backup.pendingSalt)) {
          throw new Status(409, "Prepare the rotation first.");
        }
        stale(backup, in.opt("expectedUpdatedAt"));
        backup.salt = backup.pendingSalt;
        backup.key = backup.pendingKey;
        backup.proofHash = sha256(in.getString("proof"));
        backup.pendingSalt = null;
        backup.pendingKey = null;
        backup.blob = in.getString("blob");
        backup.sealedWith = "vault";
        backup.updatedAt++;
        return new JSONObject().put("updatedAt", String.valueOf(backup.updatedAt));
      }
      default:
        throw new Status(400, "Unknown action.");
    }
  }

  private static void checkProof(Backup backup, String salt, String proof) throws Status {
    if (!backup.protection.equals("vault")) {
      throw new Status(409, "No Message PIN is set.");
    }
    if (!salt.equals(backup.salt)) {
      throw new Status(409, "The Message PIN changed.");
    }
    if (!sha256(proof).equals(backup.proofHash)) {
      throw new Status(403, "Wrong Message PIN.");
    }
  }

  private static String sha256(String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> query = new HashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return query;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  /** An answer with an error status. */
  private static final class Status extends Exception {
    final int code;

    Status(int code, String message) {
      super(message);
      this.code = code;
    }
  }
}
