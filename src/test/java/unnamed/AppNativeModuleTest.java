/*
 * Invokes the "NousNative" Expo module through the app context and checks return values, Android
 * side effects and the events it sends to JS. setUp installs HostRename and
 * AndroidKeyStoreProvider and takes the Expo context from the React host. It records each JS event
 * as "module.name body" and keeps the module instance so tests can inspect its fields. Every call
 * idles the main looper afterwards, so work the module posts there has run before assertions. The
 * cases cover capture and recording watches, links, embedded push, nearby-table sessions, battery
 * and focus, updates, the offline queue, paste suggestions and signing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IScreenCaptureObserver;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.window.IScreenRecordingCallback;
import app.nous.nativebridge.NousPushService;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import host.AndroidKeyStoreProvider;
import host.HostRename;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.List;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The native module's functions, called as the JS side calls them: by name, with JSON arguments. */
@RunWith(RobolectricTestRunner.class)
public class AppNativeModuleTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  /**
   * Events in the order they were emitted, filled by the listener set in setUp.
   */
  private final List<String> events = new ArrayList<>();
  private AppContext expo;
  private AppNativeModule module;

  @Before
  public void setUp() {
    HostRename.install();
    AndroidKeyStoreProvider.install();
    expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    // Each event body is a map, logged through its toString.
    expo.jsEventListener = (moduleName, name, body) -> events.add(moduleName + "." + name + " " + body);
    module = (AppNativeModule) expo.module("NousNative");
  }

  /**
   * Results come back as JSON text, so a null result is the string "null" and a string result
   * arrives quoted and escaped.
   */
  private String call(String function, String arguments) throws Exception {
    String result = expo.callFunction("NousNative", function, arguments);
    shadowOf(Looper.getMainLooper()).idle();
    return result;
  }

  /**
   * Returns whatever the call throws. A call that succeeds fails the test.
   */
  private Throwable failure(String function, String arguments) {
    try {
      call(function, arguments);
    } catch (Throwable thrown) {
      return thrown;
    }
    throw new AssertionError(function + " did not fail");
  }

  private ActivityController<MainActivity> startActivity() {
    return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
  }

  /** Android tells the activity's screen-capture observer that the screen was captured. */
  private void screenCaptured(Activity activity) throws Exception {
    // Reaches the framework's hidden screen-capture observer through field names and fires it as
    // the system would for a screenshot.
    Object handler = ReflectionHelpers.getField(activity, "mScreenCaptureCallbackHandler");
    ((IScreenCaptureObserver) ReflectionHelpers.getField(handler, "mObserver")).onScreenCaptured();
    shadowOf(Looper.getMainLooper()).idle();
  }

  // Tests run on SDK 35 alone (robolectric.properties); the module reads the version from SDK_INT.
  @Test
  public void screenCaptureWatchOnAndroid14ReachesJsAndIsReleasedByItsTag() throws Exception {
    MainActivity activity = startActivity().get();
    // Forced to 34 only for this test and restored in finally.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
    try {
      screenCaptureWatchOnAndroid14(activity);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }
  }

  private void screenCaptureWatchOnAndroid14(Activity activity) throws Exception {
    // The tag passed here comes back as the "tag" entry of the event body.
    assertEquals("null", call("watchScreenCapture", "[\"chat\"]"));
    screenCaptured(activity);
    assertEquals("[NousNative.onScreenCapture {tag=chat}]", events.toString());

    // Releasing a tag that was never watched keeps the watch. Releasing "chat" ends it, so the
    // second capture emits nothing.
    call("releaseScreenCapture", "[\"profile\"]");
    assertNotNull(module.screenCaptureState);
    call("releaseScreenCapture", "[\"chat\"]");
    screenCaptured(activity);
    assertEquals(1, events.size());

    // Android 14 watches screenshots only: no recording callback, and no recording is reported.
    assertEquals("false", call("watchScreenshots", "[]"));
    assertNotNull(module.screenCaptureCallback);
    assertNull(module.screenRecordingCallback);
  }

  @Test
  public void screenshotAndRecordingWatchOnAndroid15() throws Exception {
    MainActivity activity = startActivity().get();
    // On SDK 35 one call watches screenshots and recording, and both events reach JS below.
    assertEquals("false", call("watchScreenshots", "[]"));
    screenCaptured(activity);
    // ScreenRecordingCallbacks is hidden, so its singleton and notifier are reached through
    // reflection to report that recording started.
    Object recordings = ReflectionHelpers.callStaticMethod(Class.forName("android.view.ScreenRecordingCallbacks"), "getInstance");
    ((IScreenRecordingCallback) ReflectionHelpers.getField(recordings, "mCallbackNotifier")).onScreenRecordingStateChanged(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("[NousNative.onScreenshot {}, NousNative.onScreenRecording {recording=true}]", events.toString());
    // After unwatching, another capture adds no event and the recording callback is cleared.
    call("unwatchScreenshots", "[]");
    screenCaptured(activity);
    assertEquals(2, events.size());
    assertNull(module.screenRecordingCallback);
  }

  @Test
  public void copyLinkTakesOnlyHttpsAndOpenExternalLinkStartsABrowsableView() throws Exception {
    ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
    call("copyLink", "[\"https://nous.example/p/1\"]");
    assertEquals("https://nous.example/p/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // A non-https link is refused with IllegalArgumentException, and the clipboard keeps the
    // earlier link.
    assertTrue(failure("copyLink", "[\"javascript:alert(1)\"]") instanceof IllegalArgumentException);
    assertEquals("https://nous.example/p/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    call("openExternalLink", "[\"https://nous.example/help\"]");
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://nous.example/help", intent.getDataString());
    assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
  }

  private JSONObject registration() throws Exception {
    // The result is a JSON string that itself holds JSON, so it is parsed twice. An empty object
    // means no registration.
    return new JSONObject((String) new JSONTokener(call("getPushRegistration", "[]")).nextValue());
  }

  private WebPushKeyFactory keys(String installation) throws Exception {
    // Loads the stored key pair for an installation from the app database; load gives null once
    // the keys are gone.
    return new WebPushKeyFactory(installation, NousDatabase.INSTANCE.get(app).webPushKeys).load();
  }

  @Test
  public void embeddedPushRegisterActivateReadAndUnregister() throws Exception {
    // The arguments are owner, API origin and push server. The trailing slash on the push server
    // is not kept in "origin".
    call("registerEmbeddedPush", "[\"u1\", \"https://api.nous.example\", \"https://push.nous.example/\"]");
    JSONObject registration = registration();
    String installation = registration.getString("installation");
    assertEquals("u1", registration.getString("owner"));
    assertEquals("ready", registration.getString("status"));
    assertEquals("https://push.nous.example", registration.getString("origin"));
    // The endpoint is the push origin, then "/up", a 43-character base64url token and "?up=1".
    assertTrue(registration.getString("endpoint").matches("https://push\\.nous\\.example/up[A-Za-z0-9_-]{43}\\?up=1"));
    WebPushKeyFactory stored = keys(installation);
    // p256dh must be the encoded public half of the key pair held in the database.
    assertEquals(EcPublicKeyEncoder.encode((ECPublicKey) stored.keyPair.getPublic()), registration.getString("p256dh"));
    assertEquals(22, registration.getString("auth").length());

    call("activateEmbeddedPush", "[\"u1\"]");
    assertEquals(NousPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

    // Unregistering another owner returns null and changes nothing. For the owner it returns the
    // installation id, clears the registration and deletes its keys.
    assertEquals("null", call("unregisterPush", "[\"u2\"]"));
    assertEquals("\"" + installation + "\"", call("unregisterPush", "[\"u1\"]"));
    assertEquals(0, registration().length());
    assertNull(keys(installation));
  }

  @Test
  public void pushRegisterRefusesHttpAndASecondOwnerAndReplacesTheOldKeys() throws Exception {
    // An http API origin is refused before anything is stored.
    Throwable insecure = failure("registerEmbeddedPush",
        "[\"u1\", \"http://api.nous.example\", \"https://push.nous.example\"]");
    assertTrue(insecure instanceof IllegalArgumentException);
    assertEquals(0, registration().length());

    call("registerEmbeddedPush", "[\"u1\", \"https://api.nous.example\", \"https://push.nous.example\"]");
    String first = registration().getString("installation");
    // While one owner is registered, registering a second one fails with this message.
    Throwable other = failure("registerEmbeddedPush",
        "[\"u2\", \"https://api.nous.example\", \"https://push.nous.example\"]");
    assertEquals("Disconnect the previous account's notifications first.", other.getMessage());

    // The same registration again keeps its installation; another server replaces it and its keys.
    call("registerEmbeddedPush", "[\"u1\", \"https://api.nous.example\", \"https://push.nous.example\"]");
    assertEquals(first, registration().getString("installation"));
    call("registerEmbeddedPush", "[\"u1\", \"https://api2.nous.example\", \"https://push.nous.example\"]");
    String second = registration().getString("installation");
    assertFalse(first.equals(second));
    // The replaced installation's keys are removed, and the new installation has its own.
    assertNull(keys(first));
    assertNotNull(keys(second));
  }

  @Test
  public void nearbyTableHostSendJoinAndLeaveWithEventsToJs() throws Exception {
    // Bluetooth is enabled first. The session name given in lower case is stored upper-cased.
    shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
    call("hostNearbyTable", "[\"ab12\"]");
    // The module holds the nearby channel in its mediaStore field.
    NearbyBleChannel host = module.mediaStore;
    assertTrue(host.host);
    assertEquals("AB12", host.sessionName);
    assertNotNull(host.gattServer);

    // A confirmed session encrypts and queues what JS sends.
    host.authenticated = true;
    // These fields stand in for a finished handshake so the send path runs without a peer, and
    // each send raises sendCounter.
    host.aesKey = new SecretKeySpec(new byte[32], "AES");
    host.transcriptHash = new byte[32];
    call("sendNearbyMessage", "[\"hello\"]");
    assertEquals(1L, host.sendCounter);

    // Leaving closes the GATT server, clears the channel and sends a disconnected event with a
    // null payload.
    call("leaveNearbyTable", "[]");
    assertNull(module.mediaStore);
    assertNull(host.gattServer);
    assertEquals("[NousNative.onNearbyTable {payload=null, type=disconnected}]", events.toString());

    // Joining makes a client channel that scans instead of hosting.
    call("joinNearbyTable", "[\"ab12\"]");
    assertFalse(module.mediaStore.host);
    assertNotNull(module.mediaStore.scanner);
  }

  @Test
  public void batteryPromptFocusWatchAndReleaseAll() throws Exception {
    call("openBatteryOptimizationSettings", "[]");
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", intent.getAction());
    // The request targets this package through a "package:" URI.
    assertEquals("package:app.nous.rsq", intent.getDataString());

    MainActivity activity = startActivity().get();
    EditText field = new EditText(activity);
    activity.setContentView(new FrameLayout(activity));
    ((FrameLayout) activity.findViewById(android.R.id.content)).addView(field);
    // Starting the watch reports the current unfocused state at once, then each focus change.
    call("watchFocus", "[]");
    field.requestFocus();
    assertEquals("[NousNative.onTextInputFocus {focused=false}, NousNative.onTextInputFocus {focused=true}]",
        events.toString());
    // After unwatchFocus, clearing focus emits nothing, so the count stays at 2.
    call("unwatchFocus", "[]");
    field.clearFocus();
    assertEquals(2, events.size());

    call("watchFocus", "[]");
    call("watchScreenCapture", "[\"chat\"]");
    // releaseAll drops the focus listener, the capture watch and the nearby channel in one call.
    call("releaseAll", "[]");
    assertNull(module.focusListener);
    assertNull(module.screenCaptureState);
    assertNull(module.mediaStore);
  }

  @Test
  public void updateStatusReportsTheDownloadedUpdate() throws Exception {
    // The manifest names version 7 on the beta channel with a 3-byte APK and this sha256.
    String sha = "ab".repeat(32);
    File updates = new File(app.getCacheDir(), "nous-updates");
    updates.mkdirs();
    Files.write(new File(updates, "update.json").toPath(), ("{\"schemaVersion\":1,\"packageName\":\"app.nous.rsq\","
        + "\"versionCode\":7,\"bytes\":3,\"sha256\":\"" + sha + "\",\"channel\":\"beta\","
        + "\"apkUrl\":\"https://updates.example/downloads/nous-7.apk\"}").getBytes());
    // While the APK file is missing, readyVersionCode is 0. The result is a JSON string, hence the
    // escaped quotes.
    assertTrue(call("getUpdateStatus", "[]").contains("\\\"readyVersionCode\\\":0"));
    // The APK is looked up as "<channel>-<sha256>.apk" in the same directory. Once it exists,
    // version and channel are reported ready.
    Files.write(new File(updates, "beta-" + sha + ".apk").toPath(), new byte[3]);
    JSONObject status = new JSONObject((String) new JSONTokener(call("getUpdateStatus", "[]")).nextValue());
    assertEquals(7, status.getLong("readyVersionCode"));
    assertEquals("beta", status.getString("readyChannel"));
  }

  @Test
  public void offlineQueueCommitRenamesOnlyInsideTheQueue() throws Exception {
    // Moves a .tmp file to its final name. The check here is that the target must lie inside the
    // account's queue directory.
    File queue = new File(app.getFilesDir(), "nous-offline/account/queue");
    queue.mkdirs();
    File tmp = new File(queue, "m1.tmp");
    Files.write(tmp.toPath(), "{}".getBytes());
    File outside = new File(app.getFilesDir(), "m1.json");

    // A target outside the queue is refused, and neither file is touched.
    Throwable refused = failure("commitOfflineQueueFile",
        "[\"file://" + tmp.getPath() + "\", \"file://" + outside.getPath() + "\"]");
    assertTrue(refused instanceof IllegalArgumentException);
    assertTrue(tmp.isFile());
    assertFalse(outside.exists());

    call("commitOfflineQueueFile",
        "[\"file://" + tmp.getPath() + "\", \"file://" + new File(queue, "m1.json").getPath() + "\"]");
    assertFalse(tmp.exists());
    assertEquals("{}", new String(Files.readAllBytes(new File(queue, "m1.json").toPath())));
  }

  @Test
  public void pasteSuggestionOncePerClipAndOnlyWithFocus() throws Exception {
    ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
    ClipData clip = ClipData.newPlainText("x", "meet at 5");
    // Each clip gets its own timestamp, and the same clip is offered only once.
    ReflectionHelpers.callInstanceMethod(clip.getDescription(), "setTimestamp", ClassParameter.from(long.class, 1000L));
    clipboard.setPrimaryClip(clip);
    // With no focused activity window, nothing is offered.
    assertEquals("null", call("readPasteSuggestion", "[]"));

    ActivityController<MainActivity> controller = startActivity().windowFocusChanged(true);
    assertEquals("\"meet at 5\"", call("readPasteSuggestion", "[]"));
    assertEquals("null", call("readPasteSuggestion", "[]"));

    // A new clip with a later timestamp is offered. A URI clip comes back as its text, with
    // JSON-escaped slashes.
    ClipData link = ClipData.newRawUri("x", android.net.Uri.parse("https://nous.example/p/2"));
    ReflectionHelpers.callInstanceMethod(link.getDescription(), "setTimestamp", ClassParameter.from(long.class, 2000L));
    clipboard.setPrimaryClip(link);
    assertEquals("\"https:\\/\\/nous.example\\/p\\/2\"", call("readPasteSuggestion", "[]"));
    controller.get();
  }

  @Test
  public void signingCertificateSha1WithPackageName() throws Exception {
    // The expected value is the lowercase hex SHA-1 of the signature's bytes, beside the package
    // name.
    Signature signature = new Signature(new byte[] {1, 2, 3});
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    info.signingInfo = new SigningInfo();
    shadowOf(info.signingInfo).setSignatures(new Signature[] {signature});
    StringBuilder sha1 = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-1").digest(new byte[] {1, 2, 3})) {
      sha1.append(String.format("%02x", b));
    }
    assertEquals("{\"packageName\":\"app.nous.rsq\",\"sha1\":\"" + sha1 + "\"}", call("getSigningCertificate", "[]"));
  }
}
