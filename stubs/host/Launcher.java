// The start: boots the app in Robolectric as a tap on its icon would (Android creates MainApplication
// from the manifest and calls onCreate, then MainActivity starts with the launcher intent), prints what the app
// handed out (and each link handed to JS), then runs the commands given in the
// system property launcher.commands (separated by ";"), as Android or the app's JS side would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.livekit.reactnative.LiveKitReactNative;
import expo.modules.kotlin.AppContext;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppNativeModule;
import unnamed.LiveKitConfig;
import unnamed.ShareHandles;

/**
 * Runs itself as a single JUnit test under Robolectric: main hands the class to JUnitCore, prints
 * each failure's trace and exits with 0 only when the run succeeded. Before any command, the test
 * installs the keystore provider and the APK signature, launches the app, then installs the host
 * rename and the sensors; launch must come first because it sets main, which later commands use.
 * Each semicolon-separated entry is read as a command word plus the rest as its argument; an empty
 * entry is skipped and an unknown word is printed. After every entry, the media store is carried
 * to the radio and new links, activities and notifications are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DeviceSurfaceView.class, NearbyRadio.RadioGattServer.class, NearbyRadio.RadioGatt.class, ArchiveSignatures.class,
    SerialAppWidgetManager.class})
public class Launcher {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Launcher.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    System.out.println("livekit audio type: " + LiveKitReactNative.audioType.getClass().getSimpleName());
    System.out.println("livekit screen share service: " + LiveKitConfig.instance().screenShareServiceEnabled);
    AndroidKeyStoreProvider.install();
    sign();
    launch();
    HostRename.install();
    DeviceCommands.installSensors();
    for (String command : System.getProperty("launcher.commands", "").split(";")) {
      String[] words = command.trim().split("\\s+", 2);
      String argument = words.length > 1 ? words[1] : "";
      switch (words[0]) {
        case "":
          break;
        case "login":
          HomeScreen.login(argument);
          break;
        case "location":
          HomeScreen.location(argument.split("\\s+"));
          break;
        case "widget-update":
          HomeScreen.update();
          HomeScreen.printWidgets();
          break;
        case "widget-tap":
          HomeScreen.tap(argument.startsWith("square") ? HomeScreen.SQUARE : HomeScreen.WIDE, argument.split("\\s+")[1]);
          HomeScreen.printWidgets();
          break;
        case "wait":
          HomeScreen.waitFor(Long.parseLong(argument));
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
          PushCommands.pushCookie(argument);
          break;
        case "push-subscribe":
          PushCommands.pushSubscribe();
          break;
        case "push-queue":
          PushCommands.pushQueue(argument);
          break;
        case "push-start":
          PushCommands.startPushService();
          break;
        case "boot":
          RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
          PushCommands.startRequestedServices();
          break;
        case "fcm-token":
          PushCommands.deliverFcm(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", argument));
          break;
        case "fcm-message":
          PushCommands.fcmMessage(argument);
          break;
        case "update-publish":
          UpdateCommands.publish(argument);
          break;
        case "update-download":
          UpdateCommands.download(argument);
          break;
        case "update-stage":
          UpdateCommands.stage("stageUpdate");
          break;
        case "update-pick":
          UpdateCommands.stage("pickUpdateApk");
          break;
        case "allow-installs":
          UpdateCommands.allowInstalls();
          break;
        case "call":
          call(MessagingCommands.withCredential(argument));
          break;
        case "photo-view":
          PhotoViewCommands.show(main.get(), argument);
          break;
        case "alert":
          UiCommands.alert(main.get(), argument);
          break;
        case "alert-click":
          UiCommands.alertClick(argument);
          break;
        case "alert-dismiss":
          UiCommands.alertDismiss();
          break;
        case "view-event":
          UiCommands.viewEvent(argument);
          break;
        case "insets":
          UiCommands.insets(main.get(), argument);
          break;
        case "popup-menu":
          UiCommands.popupMenu(main.get(), argument);
          break;
        case "popup-pick":
          UiCommands.popupPick(argument);
          break;
        case "messaging-login":
          MessagingCommands.signIn(argument);
          break;
        case "messaging-send-media":
          MessagingCommands.sendMedia(argument);
          break;
        case "recording":
          MediaDevice.recording(argument);
          break;
        case "audio-focus":
          MediaDevice.audioFocus(argument);
          break;
        case "media-info":
          MediaDevice.printInfo(argument);
          break;
        case "e2ee":
          E2eeCommands.run(argument);
          break;
        case "bluetooth":
          NearbyRadio.bluetooth(argument);
          break;
        case "copy":
          copy(argument);
          break;
        case "nearby-peer":
          NearbyRadio.peerCommand(argument);
          break;
        case "sensor":
          DeviceCommands.sensor(argument);
          break;
        case "picker-result":
          DeviceCommands.pickerResult(main.get(), argument);
          break;
        case "permission-answer":
          DeviceCommands.answerPermissions(main.get(), argument);
          break;
        case "scan-barcodes":
          CameraCommands.scanBarcodes(argument);
          break;
        case "clipboard-image":
          CameraCommands.clipboardImage(argument);
          break;
        case "capture-bundle":
          CameraCommands.captureBundle(argument);
          break;
        case "camera":
          CameraCommands.camera(main.get(), argument);
          break;
        case "pick-image":
          LibraryCommands.pickImage(main.get(), argument);
          break;
        case "document-scan":
          LibraryCommands.documentScan(argument);
          break;
        case "video-file":
          LibraryCommands.videoFile(argument);
          break;
        default:
          System.out.println("unknown command: " + words[0] + " " + argument);
      }
      NearbyRadio.carry(((AppNativeModule) expo().module("NousNative")).mediaStore);
      printLinks();
      printActivities();
      PushCommands.printNotifications();
    }
  }

  /** The app is installed as an APK signed with the certificate the build makes (the stand-in server's). */
  private static void sign() throws Exception {
    ArchiveSignatures.install(RuntimeEnvironment.getApplication());
  }

  /** Another app copies text to the clipboard; the clipboard service stamps the clip with the time. */
  private static void copy(String text) {
    ClipData clip = ClipData.newPlainText("copied", text);
    ReflectionHelpers.callInstanceMethod(clip.getDescription(), "setTimestamp",
        ReflectionHelpers.ClassParameter.from(long.class, System.currentTimeMillis()));
    RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(clip);
  }

  /** Prints each activity the app started since the last print (a page, a settings screen, another app). */
  private static void printActivities() {
    Intent started;
    while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
      System.out.println("opened: " + started.getAction() + (started.getData() != null ? " " + started.getData() : ""));
    }
  }

  private ActivityController<MainActivity> main;
  private int linksPrinted;

  /** Taps the app's icon: MainActivity starts with the launcher intent. */
  private void launch() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    // Android gives the resumed activity's window focus.
    main.windowFocusChanged(true);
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
    Intent intent = SharedFilesProvider.shareIntent(text.isEmpty() ? null : text, files);
    long copied = MainActivity.notificationExecutor.getCompletedTaskCount();
    main.newIntent(intent);
    // An image share starts a copy on the share pool; its result then waits on the main looper.
    long end = System.currentTimeMillis() + 10_000;
    while (intent.getType().startsWith("image/") && MainActivity.notificationExecutor.getCompletedTaskCount() <= copied
        && System.currentTimeMillis() < end) {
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
  private static AppContext expo() {
    return ((ReactHost) ((MainApplication) RuntimeEnvironment.getApplication()).reactHost.getValue()).expoAppContext();
  }

  static void call(String argument) {
    String[] words = argument.split("\\s+", 2);
    int dot = words[0].indexOf('.');
    AppContext expo = expo();
    if (expo.jsEventListener == null) {
      expo.jsEventListener = (module, name, body) ->
          System.out.println("event: " + module + "." + name + " " + (body == null ? "null" : new JSONObject(body)));
      expo.jsPromiseListener = (module, function, json, error) ->
          System.out.println(module + "." + function + (error == null ? " result: " + json : " error: " + error));
    }
    try {
      String result = expo.callFunction(words[0].substring(0, dot), words[0].substring(dot + 1),
          words.length > 1 ? words[1] : "[]");
      System.out.println(result == null ? "pending" : "result: " + result);
    } catch (Throwable e) {
      System.out.println("error: " + e);
    }
    // Work the call posted to the main thread runs now, and events it sends are printed.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
