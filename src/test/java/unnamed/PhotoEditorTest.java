/*
 * Drives the photo editor functions of the NousMessaging Expo module as JS would, through the
 * app's Expo context. Before each test a 64x48 JPEG of one colour is written. render calls
 * renderPhotoEdit with the photo's URI, an edit description in JSON and a preview flag, and
 * returns the URI the module settles with. decode and assertColour then read pixels back with a
 * tolerance for JPEG loss. The tests cover the filter list, filters and looks, preview naming and
 * sweeping, turns, crop and zoom, and refusal of an oversized file.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import host.DeviceSurfaceView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The photo editor's jobs, called as the JS side calls them: the filter list, preview and export, the secure view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
  private static final String MODULE = "NousMessaging";
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  private AppContext expo;
  private File photo;
  /**
   * Kept so an export with no edits can be compared byte for byte with the source.
   */
  private byte[] photoBytes;

  @Before
  public void setUp() throws Exception {
    expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    // Every pixel is (200, 100, 50), so any sampled pixel shows a filter's effect on that one
    // colour.
    bitmap.eraseColor(Color.rgb(200, 100, 50));
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
    photoBytes = jpeg.toByteArray();
    photo = new File(app.getFilesDir(), "photo.jpg");
    Files.write(photo.toPath(), photoBytes);
  }

  private String render(String params, boolean cacheOnly) throws Exception {
    // Arguments go in the order the JS side passes them: source URI, edit parameters as a JSON
    // string, then the cache-only flag that the tests use for previews.
    JSONArray args = new JSONArray().put(Uri.fromFile(photo).toString()).put(params).put(cacheOnly);
    CompletableFuture<String> settled = new CompletableFuture<>();
    // The listener is set before the call, so a promise settled during callFunction is not missed.
    expo.jsPromiseListener = (module, name, json, error) -> {
      if (error != null) {
        settled.completeExceptionally(error);
      } else {
        settled.complete(json);
      }
    };
    String result = expo.callFunction(MODULE, "renderPhotoEdit", args.toString());
    try {
      // A non-null return means the function answered at once. Otherwise the promise listener
      // completes the future, and the 60-second wait bounds a promise that never settles.
      result = result != null ? result : settled.get(60, TimeUnit.SECONDS);
    } catch (ExecutionException e) {
      // Unwraps the rejection so the caller sees the module's own exception, which
      // anOversizedPhotoIsRefused relies on.
      throw (Exception) e.getCause();
    }
    // The result is a JSON-encoded string; wrapping it in an array lets JSONArray parse and
    // unquote it.
    return new JSONArray("[" + result + "]").getString(0);
  }

  private static Bitmap decode(String uri) {
    return BitmapFactory.decodeFile(Uri.parse(uri).getPath());
  }

  private static void assertColour(int expected, int actual) {
    // Shifts 0, 8 and 16 select blue, green and red; alpha is not checked. Each channel may differ
    // by 8: for example, 200 against 207 passes but 200 against 209 fails.
    for (int shift = 0; shift <= 16; shift += 8) {
      int difference = ((expected >> shift) & 0xff) - ((actual >> shift) & 0xff);
      assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), Math.abs(difference) <= 8);
    }
  }

  @Test
  public void listsTheBuiltInFiltersThenTheLooks() throws Exception {
    JSONArray filters = new JSONArray(expo.callFunction(MODULE, "listPhotoFilters", "[]"));
    // Twelve built-in filters sit at indices 0 to 11, from none to noir, and two looks follow at
    // 12 and 13.
    assertEquals(14, filters.length());
    JSONObject first = filters.getJSONObject(0);
    assertEquals("none", first.getString("id"));
    assertEquals("Original", first.getString("name"));
    assertEquals("الأصلي", first.getString("arabicName"));
    assertEquals("noir", filters.getJSONObject(11).getString("id"));
    JSONObject look = filters.getJSONObject(12);
    assertEquals("look-0-0", look.getString("id"));
    assertEquals("Film · Sepia", look.getString("name"));
    assertEquals("فيلم · 1", look.getString("arabicName"));
    assertEquals("look-1-0", filters.getJSONObject(13).getString("id"));
  }

  @Test
  public void aLookMovesColoursTowardItsTableAndNoneKeepsThem() throws Exception {
    Bitmap plain = decode(render("{\"effect\":\"none\"}", true));
    assertColour(Color.rgb(200, 100, 50), plain.getPixel(32, 24));
    // The sepia table's colour of (200, 100, 50): values 0..1, not the file's bytes, so not white.
    Bitmap looked = decode(render("{\"effect\":\"look-0-0\"}", true));
    assertColour(Color.rgb(165, 147, 114), looked.getPixel(32, 24));
    // A built-in filter's colour matrix: mono takes the colour out.
    int mono = decode(render("{\"effect\":\"mono\"}", true)).getPixel(32, 24);
    // Mono must leave red and blue within 4 of each other; the ints are compared as doubles with
    // that delta.
    assertEquals(Color.red(mono), Color.blue(mono), 4);
  }

  @Test
  public void previewsAreNamedByTheirInputAndExportsPassThroughUnchanged() throws Exception {
    String preview = render("{\"turns\":1}", true);
    // Rendering the same parameters twice must give the same preview URI, while a different turn
    // count gives another.
    assertEquals(preview, render("{\"turns\":1}", true));
    assertTrue(preview.contains("/example-photo-editor/preview-"));
    assertNotEquals(preview, render("{\"turns\":2}", true));
    // Files older than a day are swept before the next one is written.
    File old = new File(Uri.parse(preview).getPath());
    // Backdates the first preview by 25 hours, past the one-day limit, so writing the export must
    // delete it.
    assertTrue(old.setLastModified(System.currentTimeMillis() - 25L * 60 * 60 * 1000));
    String export = render("{}", false);
    assertFalse(old.exists());
    // An export with empty parameters must equal the original JPEG bytes.
    assertArrayEquals(photoBytes, Files.readAllBytes(new File(Uri.parse(export).getPath()).toPath()));
  }

  @Test
  public void quarterTurnsCropAndZoomGiveTheExpectedSize() throws Exception {
    Bitmap turned = decode(render("{\"turns\":1}", false));
    // One quarter turn swaps 64x48 into 48x64.
    assertEquals(48, turned.getWidth());
    assertEquals(64, turned.getHeight());
    // A turn the other way also gives 48x64, and the half-by-half area leaves 24x32.
    Bitmap cropped = decode(render("{\"turns\":-1,\"area\":[0,0,0.5,0.5]}", false));
    assertEquals(24, cropped.getWidth());
    assertEquals(32, cropped.getHeight());
    // A zoom of 10 is clamped to 6: a 64x48 photo keeps a 10x8 window.
    Bitmap zoomed = decode(render("{\"scale\":10}", false));
    // 64 / 6 is 10.67 and 48 / 6 is 8, which gives the 10 by 8 size.
    assertEquals(10, zoomed.getWidth());
    assertEquals(8, zoomed.getHeight());
  }

  @Test
  public void anOversizedPhotoIsRefused() throws Exception {
    try (RandomAccessFile file = new RandomAccessFile(photo, "rw")) {
      // 32 MiB plus one byte: 33,554,433 bytes.
      file.setLength(32L * 1024 * 1024 + 1);
    }
    try {
      render("{}", true);
      // AssertionError is not an Exception, so the catch below lets it fail the test.
      throw new AssertionError("an oversized photo was read");
    } catch (Exception expected) {
      // The refusal must come before anything is written, so the editor's cache folder never
      // appears.
      assertFalse(new File(app.getCacheDir(), "example-photo-editor").exists());
    }
  }
}
