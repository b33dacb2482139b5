/*
 * Calls the clipboard module's setImageAsync and the image module's loadAsync through the Expo app
 * context with JSON argument text, the path a JS call takes. The images are PNGs drawn on the fly
 * under native graphics, so decoding and measuring them uses real bitmaps. The clipboard tests
 * read back the system clipboard's primary clip, and the load test checks both the returned size
 * JSON and the size map the image module keeps under the requested URI.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.exception.CodedException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import kotlin.Pair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** expo-clipboard's setImageAsync and expo-image's loadAsync, called as JS calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipboardAndImageLoadTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * The Robolectric application is the app's own MainApplication, whose React host supplies the
   * Expo context.
   */
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  private AppContext expo;

  @Before
  public void setUp() {
    // getValue() yields the React host; its Expo context carries every callFunction below.
    expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
  }

  private static byte[] png(int width, int height) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // A blank ARGB_8888 bitmap; PNG is lossless, so the decoded width later matches the width
    // asked for here.
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
    return bytes.toByteArray();
  }

  /**
   * Null while nothing has been copied, which the failure test relies on.
   */
  private ClipData clip() {
    return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
  }

  @Test
  public void anImageFromBase64IsCopiedAndMarkedSensitiveOnlyWhenAsked() throws Exception {
    String image = Base64.encodeToString(png(4, 3), Base64.NO_WRAP);
    // The arguments are a JSON array: the bare base64 image, then options asking for a sensitive
    // clip.
    expo.callFunction("ExpoClipboard", "setImageAsync", "[\"" + image + "\", {\"isSensitive\": true}]");
    ClipData copied = clip();
    android.net.Uri uri = copied.getItemAt(0).getUri();
    // The clip holds a content URI from the app's clipboard file provider rather than the bytes,
    // so the width is read back by opening that URI through the content resolver.
    assertEquals("content://app.nous.rsq.ClipboardFileProvider", uri.getScheme() + "://" + uri.getAuthority());
    assertEquals(4, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getWidth());
    // The sensitive flag travels as a boolean in the clip description's extras.
    assertTrue(copied.getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));

    // A data-URL prefix is accepted too; the new copy gets a different URI, and without
    // isSensitive the description has no extras at all.
    expo.callFunction("ExpoClipboard", "setImageAsync", "[\"data:image/png;base64," + image + "\", {}]");
    assertFalse(clip().getItemAt(0).getUri().equals(copied.getItemAt(0).getUri()));
    assertNull(clip().getDescription().getExtras());
  }

  @Test
  public void aBadImageGivesTheLibrarysErrorAndLeavesTheClipboard() throws Exception {
    // Valid base64 whose bytes are not an image, so the argument parses but the image does not.
    String notAnImage = Base64.encodeToString("plain words".getBytes(), Base64.NO_WRAP);
    try {
      expo.callFunction("ExpoClipboard", "setImageAsync", "[\"" + notAnImage + "\", {}]");
      fail("a bad image was copied");
    } catch (Exception e) {
      // The failure arrives as a CodedException carrying the library's error code, and no clip is
      // set.
      assertEquals("ERR_INVALID_IMAGE", ((CodedException) e).getCode());
    }
    assertNull(clip());
  }

  @Test
  public void loadAsyncGivesTheImageAndRecordsItsSizeUnderTheUri() throws Exception {
    File file = folder.newFile("photo.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(png(30, 20));
    }
    String uri = "file://" + file.getAbsolutePath();
    // The second argument is JSON null; the result is JSON object text with the image's pixel
    // width and height.
    JSONObject size = new JSONObject(expo.callFunction("ExpoImage", "loadAsync", "[{\"uri\": \"" + uri + "\"}, null]"));
    assertEquals(30, size.getInt("width"));
    assertEquals(20, size.getInt("height"));
    // The module also keeps the size as a width-height Pair keyed by the exact URI string passed
    // in.
    assertEquals(new Pair<>(30, 20), ((ImageLoaderBridge) expo.module("ExpoImage")).getImageSizes().get(uri));
  }
}
