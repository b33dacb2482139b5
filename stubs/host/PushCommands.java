// The launcher's push commands: what the stand-in server, Android and Play services do for the push jobs
// (sign-in cookie, subscription, queued messages, service starts, FCM delivery), and the notifications posted.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import app.nous.nativebridge.NousFirebaseMessagingService;
import app.nous.nativebridge.NousPushService;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import unnamed.NousPushRegistry;

final class PushCommands {
  private PushCommands() {}

  private static PushServer pushServer;
  private static String pushCookie;
  private static ServiceController<NousPushService> pushService;
  private static final Set<Notification> printed = Collections.newSetFromMap(new IdentityHashMap<>());

  /** Signs the owner in at the stand-in server and logs the session cookie into the WebView cookie store. */
  static void pushCookie(String owner) throws Exception {
    if (pushServer == null) {
      pushServer = new PushServer();
    }
    pushCookie = pushServer.signIn(owner);
    CookieManager.getInstance().setCookie(pushServer.origin(), pushCookie);
    System.out.println("push server: " + pushServer.origin() + ", cookie logged for " + owner);
  }

  /** Hands the stored registration's installation, endpoint and keys to the server, as the JS side does. */
  static void pushSubscribe() {
    JsonObject registration = NousPushRegistry.KIND_SEVEN.loadRegistration(RuntimeEnvironment.getApplication());
    String installation = NousPushRegistry.readStringValue(registration, "installation");
    pushServer.subscribe(pushCookie, installation, NousPushRegistry.readStringValue(registration, "endpoint"),
        NousPushRegistry.readStringValue(registration, "p256dh"), NousPushRegistry.readStringValue(registration, "auth"));
    System.out.println("push subscribed: " + installation);
  }

  /** Queues the text for the registered installation and waits up to 10 s for the app to take it. */
  static void pushQueue(String text) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String installation = NousPushRegistry.readStringValue(NousPushRegistry.KIND_SEVEN.loadRegistration(app), "installation");
    String id = pushServer.queue(installation, text);
    long end = System.currentTimeMillis() + 10_000;
    while (!id.equals(NousPushRegistry.readStringValue(NousPushRegistry.KIND_SEVEN.loadRegistration(app), "lastEvent"))
        && System.currentTimeMillis() < end) {
      Thread.sleep(50);
    }
    System.out.println("push queued " + id + ", app's last event: "
        + NousPushRegistry.readStringValue(NousPushRegistry.KIND_SEVEN.loadRegistration(app), "lastEvent"));
  }

  /** Starts (or hands a new start to) the push service, as Android does for the app's request. */
  static void startPushService() {
    if (pushService == null || shadowOf(pushService.get()).isStoppedBySelf()) {
      pushService = Robolectric.buildService(NousPushService.class).create();
    }
    pushService.startCommand(0, 1);
    System.out.println("push service started, stopped itself: " + shadowOf(pushService.get()).isStoppedBySelf());
  }

  /** Starts the services that the app asked Android to start. */
  static void startRequestedServices() {
    shadowOf(Looper.getMainLooper()).idle();
    Intent started;
    while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      System.out.println("service start asked: " + started.getComponent().getShortClassName());
      if (NousPushService.class.getName().equals(started.getComponent().getClassName())) {
        startPushService();
      }
    }
  }

  /** Delivers an FCM message whose data (and "notification": title, body) come from the JSON object. */
  static void fcmMessage(String json) {
    Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
    for (Map.Entry<String, JsonElement> entry : JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(json)).entrySet()) {
      if (entry.getValue() instanceof JsonObject) {
        intent.putExtra("gcm.n.e", "1");
        for (Map.Entry<String, JsonElement> part : ((JsonObject) entry.getValue()).entrySet()) {
          intent.putExtra("gcm.n." + part.getKey(), JsonElementKt.getJsonPrimitive(part.getValue()).getContent());
        }
      } else {
        intent.putExtra(entry.getKey(), JsonElementKt.getJsonPrimitive(entry.getValue()).getContent());
      }
    }
    deliverFcm(intent);
  }

  /** Delivers the intent to the app's FCM service as Play services does. */
  static void deliverFcm(Intent intent) {
    Robolectric.buildService(NousFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    System.out.println("fcm delivered: " + intent.getAction() + ", stored token: " + RuntimeEnvironment.getApplication()
        .getSharedPreferences("nous_fcm_prefs", Context.MODE_PRIVATE).getString("fcm_token", null));
  }

  /** Prints the notifications posted since the last print. */
  static void printNotifications() {
    NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    for (Notification n : shadowOf(manager).getAllNotifications()) {
      if (printed.add(n)) {
        System.out.println("notification [" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
            + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
            + (n.contentIntent != null ? " -> " + shadowOf(n.contentIntent).getSavedIntent().getDataString() : ""));
      }
    }
  }
}
