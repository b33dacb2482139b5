/*
 * Calls the NousNative module's self-update and photo-upload functions through the app's Expo
 * context, the way JS calls them. UpdateServer publishes an APK under a channel and returns its
 * info. The tests download it, check the reported status, stage it for the installer or the
 * settings page, and pick it. They also refuse downloads whose hash, size, URL scheme or signature
 * do not match. The photo test checks that a large, rotated JPEG comes back upright, scaled and
 * small enough for upload, and that stale upload files are swept.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import host.ArchiveSignatures;
import host.UpdateServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The self-update (download, stage, install pick, status) and the photo upload preparation, called as JS calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArchiveSignatures.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfUpdateAndPhotoTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  /**
   * Holds every module event as "name body"; the synchronized wrapper serializes additions from
   * any thread.
   */
  private final List<String> events = Collections.synchronizedList(new ArrayList<>());
  private AppContext expo;
  private UpdateServer server;

  @Before
  public void setUp() throws Exception {
    ArchiveSignatures.install(app);
    expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    expo.jsEventListener = (module, name, body) -> events.add(name + " " + body);
    server = UpdateServer.get();
  }

  private String call(String function, Object... arguments) throws Exception {
    String result = expo.callFunction("NousNative", function, new JSONArray(arguments).toString());
    // Drains the main looper after each call so work the module posts there has run before the
    // assertions.
    shadowOf(Looper.getMainLooper()).idle();
    return result;
  }

  private Throwable failure(String function, Object... arguments) {
    try {
      call(function, arguments);
    } catch (Throwable thrown) {
      // Anything thrown, errors included, counts as the failure; the AssertionError below lies
      // outside the try, so it is not caught.
      return thrown;
    }
    throw new AssertionError(function + " did not fail");
  }

  private JSONObject status() throws Exception {
    // getUpdateStatus returns a JSON string whose content is the status object, so it is decoded
    // twice.
    return new JSONObject((String) new JSONTokener(call("getUpdateStatus")).nextValue());
  }

  private File apkFile(JSONObject info) throws Exception {
    // Downloaded updates live in cache/nous-updates, named channel-hash.apk.
    return new File(app.getCacheDir(), "nous-updates/" + info.getString("channel") + "-" + info.getString("sha256") + ".apk");
  }

  @Test
  public void downloadStageAndPickTheBuiltUpdate() throws Exception {
    JSONObject status = status();
    // Before any download the running app reports version 1, "1.0.0" and no ready version (0).
    assertEquals(1, status.getLong("versionCode"));
    assertEquals("1.0.0", status.getString("versionName"));
    assertEquals(0, status.getLong("readyVersionCode"));
    JSONObject info = server.publish("stable", UpdateServer.builtApk());
    String channel = info.getString("channel");
    String sha256 = info.getString("sha256");
    // Picking before a download must fail, even for a channel and hash the server published.
    assertTrue(failure("pickUpdateApk", channel, sha256).getMessage().contains("Download the update first."));

    call("downloadUpdate", info.toString());
    assertEquals("onUpdateProgress {progress=100}", events.get(events.size() - 1));
    // Progress ends at 100, and the ready version becomes 2, the version of the built APK.
    assertEquals(2, status().getLong("readyVersionCode"));

    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    // With install permission, staging opens the package installer view on a content URI of the
    // update provider and grants read access. That URI serves the same bytes as the built APK.
    call("stageUpdate", channel, sha256);
    Intent installer = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    assertEquals("content://app.nous.rsq.update/updates/stable-" + sha256 + ".apk", installer.getData().toString());
    assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    try (InputStream apk = app.getContentResolver().openInputStream(installer.getData())) {
      assertArrayEquals(UpdateServer.builtApk(), apk.readAllBytes());
    }

    // Picking returns the cached file's absolute path as a JSON string; another channel or a
    // different hash is refused as no longer ready.
    assertEquals(JSONObject.quote(apkFile(info).getAbsolutePath()), call("pickUpdateApk", channel, sha256));
    assertTrue(failure("pickUpdateApk", "beta", sha256).getMessage().contains("no longer ready"));
    assertTrue(failure("pickUpdateApk", channel, "0".repeat(64)).getMessage().contains("no longer ready"));

    // A second download replaces the first.
    JSONObject beta = server.publish("beta", UpdateServer.builtApk());
    call("downloadUpdate", beta.toString());
    // The earlier stable file is deleted and the status now names beta.
    assertFalse(apkFile(info).exists());
    assertEquals("beta", status().getString("readyChannel"));
  }

  @Test
  public void stagingWithoutInstallPermissionOpensTheSettingsPage() throws Exception {
    JSONObject info = server.publish("stable", UpdateServer.builtApk());
    call("downloadUpdate", info.toString());
    // The shadow package manager does not grant the install permission here, so staging opens this
    // package's unknown-sources settings page instead.
    call("stageUpdate", info.getString("channel"), info.getString("sha256"));
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, opened.getAction());
    assertEquals("package:app.nous.rsq", opened.getDataString());
  }

  @Test
  public void downloadsThatDoNotMatchTheirInfoAreRefused() throws Exception {
    byte[] apk = UpdateServer.builtApk();
    JSONObject info = server.publish("stable", apk);
    // Each bad info is a copy of the good one with a single field changed, so every refusal points
    // at that field.
    JSONObject wrongHash = new JSONObject(info.toString()).put("sha256", "0".repeat(64));
    assertTrue(failure("downloadUpdate", wrongHash.toString()).getMessage().contains("could not be verified"));
    JSONObject wrongSize = new JSONObject(info.toString()).put("bytes", apk.length - 1);
    assertTrue(failure("downloadUpdate", wrongSize.toString()).getMessage().contains("size does not match"));
    // Only the scheme changes, from https to http.
    JSONObject http = new JSONObject(info.toString()).put("apkUrl", info.getString("apkUrl").replace("https:", "http:"));
    assertTrue(failure("downloadUpdate", http.toString()).getMessage().contains("not trusted"));

    // A copy changed after signing, published with its own size and hash, fails the signature check.
    byte[] tampered = apk.clone();
    // Flips the lowest bit of the middle byte. The server publishes the altered bytes with their
    // own size and hash, so only the signature check can catch it.
    tampered[tampered.length / 2] ^= 1;
    JSONObject tamperedInfo = server.publish("beta", tampered);
    assertTrue(failure("downloadUpdate", tamperedInfo.toString()).getMessage().contains("not a valid Android app"));
    // No failed download may leave an update ready.
    assertEquals(0, status().getLong("readyVersionCode"));
  }

  @Test
  public void photoIsTurnedUprightScaledAndFitsTheUploadLimit() throws Exception {
    File folder = new File(app.getCacheDir(), "nous-photo-upload");
    folder.mkdirs();
    File stale = new File(folder, "old.webp");
    Files.write(stale.toPath(), new byte[] {1});
    // Two days old; preparing the photo must delete it.
    stale.setLastModified(System.currentTimeMillis() - 2 * 86_400_000L);

    Bitmap wide = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
    int[] noise = new int[4000];
    // A fixed seed makes the noise, and so the JPEG size, the same on every run; opaque random
    // pixels compress poorly.
    java.util.Random random = new java.util.Random(1);
    for (int y = 0; y < 3000; y++) {
      for (int x = 0; x < 4000; x++) {
        noise[x] = 0xff000000 | random.nextInt(0x1000000);
      }
      wide.setPixels(noise, 0, 4000, 0, y, 4000, 1);
    }
    File photo = new File(app.getCacheDir(), "photo.jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      wide.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    // At quality 100 the noise keeps the file above the 3,800,000-byte limit, so shrinking is
    // really needed.
    assertTrue(photo.length() > 3_800_000);
    ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
    // Orientation 90 means the picture must turn a quarter to stand upright, so the stored
    // 4000x3000 becomes 3000x4000 when shown.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();

    String result = (String) new JSONTokener(call("preparePhotoUpload", Uri.fromFile(photo).toString())).nextValue();
    File prepared = new File(Uri.parse(result).getPath());
    assertEquals(folder, prepared.getParentFile());
    assertTrue(prepared.length() <= 3_800_000);
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(prepared.getAbsolutePath(), bounds);
    assertEquals("image/webp", bounds.outMimeType);
    assertEquals(1920, bounds.outWidth);
    // 1920x2560 is the upright 3000x4000 scaled by 0.64, which puts the long side at 2560.
    assertEquals(2560, bounds.outHeight);
    assertFalse(stale.exists());
  }

  @Test
  public void photoFromAnotherSchemeIsRefused() {
    // An https URI must be refused with IllegalArgumentException.
    Throwable refused = failure("preparePhotoUpload", "https://nous.example/photo.jpg");
    assertTrue(refused instanceof IllegalArgumentException);
  }
}
