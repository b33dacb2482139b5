// The start: boots the app in Robolectric as a tap on its icon would (Android creates MainApplication
// from the manifest and calls onCreate, then MainActivity starts with the launcher intent), prints what the app
// handed out (and each link handed to JS), then runs the commands given in the
// system property launcher.commands (separated by ";"), as Android or the app's JS side would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import app.nous.nativebridge.NousFirebaseMessagingService;
import app.nous.nativebridge.NousPushService;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.livekit.reactnative.LiveKitReactNative;
import expo.modules.kotlin.AppContext;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import org.json.JSONObject;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import unnamed.LiveKitConfig;
import unnamed.NousPushRegistry;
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

  /** Logs USER in at the server and keeps the session cookie in the WebView, as the app's login would. */
  private static void login(String user) {
    try {
      WidgetEndpoints.start();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    CookieManager.getInstance().setCookie("https://widget.example", WidgetEndpoints.login(user));
    System.out.println("logged in: " + user);
  }

  /** "LAT LNG [AGE_SECONDS]": the device's last GPS fix, with location allowed for the app. */
  private static void location(String[] values) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(Double.parseDouble(values[0]));
    fix.setLongitude(Double.parseDouble(values[1]));
    fix.setTime(System.currentTimeMillis() - 1000 * (values.length > 2 ? Long.parseLong(values[2]) : 0));
    shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    System.out.println("location fix: " + fix.getLatitude() + ", " + fix.getLongitude());
  }

  /** Lets MS milliseconds pass, on the wall clock and on the main thread's clock. */
  private static void waitFor(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    HomeScreen.settle();
  }

  /** Both widgets' views, any activity the app opened, and the posts the server received. */
  private static void printWidgets() {
    System.out.print("wide widget:\n" + HomeScreen.describe(HomeScreen.WIDE));
    System.out.print("square widget:\n" + HomeScreen.describe(HomeScreen.SQUARE));
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (opened != null) {
      System.out.println("opened: " + opened.getData());
    }
    synchronized (WidgetEndpoints.posts) {
      for (JSONObject post : WidgetEndpoints.posts) {
        System.out.println("server received post: " + post);
      }
      WidgetEndpoints.posts.clear();
    }
  }

  @Test
  public void start() throws Exception {
    System.out.println("livekit audio type: " + LiveKitReactNative.audioType.getClass().getSimpleName());
    System.out.println("livekit screen share service: " + LiveKitConfig.instance().screenShareServiceEnabled);
    AndroidKeyStoreProvider.install();
    launch();
    HostRename.install();
    for (String command : System.getProperty("launcher.commands", "").split(";")) {
      String[] words = command.trim().split("\\s+", 2);
      String argument = words.length > 1 ? words[1] : "";
      switch (words[0]) {
        case "":
          break;
        case "login":
          login(argument);
          break;
        case "location":
          location(argument.split("\\s+"));
          break;
        case "widget-update":
          HomeScreen.update();
          printWidgets();
          break;
        case "widget-tap":
          HomeScreen.tap(argument.startsWith("square") ? HomeScreen.SQUARE : HomeScreen.WIDE, argument.split("\\s+")[1]);
          printWidgets();
          break;
        case "wait":
          waitFor(Long.parseLong(argument));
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
        case "grant":
          shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(argument);
          break;
        case "push-cookie":
          pushCookie(argument);
          break;
        case "push-subscribe":
          pushSubscribe();
          break;
        case "push-queue":
          pushQueue(argument);
          break;
        case "push-start":
          startPushService();
          break;
        case "boot":
          RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
          startRequestedServices();
          break;
        case "fcm-token":
          deliverFcm(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", argument));
          break;
        case "fcm-message":
          fcmMessage(argument);
          break;
        case "call":
          call(argument);
          break;
        default:
          System.out.println("unknown command: " + words[0] + " " + argument);
      }
      printLinks();
      printNotifications();
    }
  }

  private static PushServer pushServer;
  private static String pushCookie;
  private static ServiceController<NousPushService> pushService;
  private static final Set<Notification> printed = Collections.newSetFromMap(new IdentityHashMap<>());

  /** Signs the owner in at the stand-in server and logs the session cookie into the WebView cookie store. */
  private static void pushCookie(String owner) throws Exception {
    if (pushServer == null) {
      pushServer = new PushServer();
    }
    pushCookie = pushServer.signIn(owner);
    CookieManager.getInstance().setCookie(pushServer.origin(), pushCookie);
    System.out.println("push server: " + pushServer.origin() + ", cookie logged for " + owner);
  }

  /** Hands the stored registration's installation, endpoint and keys to the server, as the JS side does. */
  private static void pushSubscribe() {
    JsonObject registration = NousPushRegistry.KIND_SEVEN.loadRegistration(RuntimeEnvironment.getApplication());
    String installation = NousPushRegistry.readStringValue(registration, "installation");
    pushServer.subscribe(pushCookie, installation, NousPushRegistry.readStringValue(registration, "endpoint"),
        NousPushRegistry.readStringValue(registration, "p256dh"), NousPushRegistry.readStringValue(registration, "auth"));
    System.out.println("push subscribed: " + installation);
  }

  /** Queues the text for the registered installation and waits up to 10 s for the app to take it. */
  private static void pushQueue(String text) throws Exception {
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
  private static void startPushService() {
    if (pushService == null || shadowOf(pushService.get()).isStoppedBySelf()) {
      pushService = Robolectric.buildService(NousPushService.class).create();
    }
    pushService.startCommand(0, 1);
    System.out.println("push service started, stopped itself: " + shadowOf(pushService.get()).isStoppedBySelf());
  }

  /** Starts the services that the app asked Android to start. */
  private static void startRequestedServices() {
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
  private static void fcmMessage(String json) {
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
  private static void deliverFcm(Intent intent) {
    Robolectric.buildService(NousFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    System.out.println("fcm delivered: " + intent.getAction() + ", stored token: " + RuntimeEnvironment.getApplication()
        .getSharedPreferences("nous_fcm_prefs", Context.MODE_PRIVATE).getString("fcm_token", null));
  }

  /** Prints the notifications posted since the last print. */
  private static void printNotifications() {
    NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    for (Notification n : shadowOf(manager).getAllNotifications()) {
      if (printed.add(n)) {
        System.out.println("notification [" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
            + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
            + (n.contentIntent != null ? " -> " + shadowOf(n.contentIntent).getSavedIntent().getDataString() : ""));
      }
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
