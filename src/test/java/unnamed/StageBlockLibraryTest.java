/*
 * Starts each library flow as JS does, by calling a module function through
 * AppContext.callFunction. The test then plays the device's part with LibraryCommands or
 * Robolectric shadows and reads what settled. The promise listener stores each success's JSON, or
 * each failure's CodedException code, in settlement order, so tests index settled by call. The
 * image helper writes solid-red PNGs into the cache directory as inputs, and idle runs posted
 * main-looper tasks. The flows covered are picker cropping, crop-view bitmap recycling, document
 * scan export, video thumbnails, image load sizing and video source replacement.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.canhub.cropper.CropImageView;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.VideoSource;
import host.LibraryCommands;
import host.SharedFilesProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** StageBlock's library kinds, each started where its library starts it (a module function JS calls). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageBlockLibraryTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> settled = new ArrayList<>();
  private AppContext expo;

  @Before
  public void listen() {
    expo = ((ReactHost) ((MainApplication) app).reactHost.getValue()).expoAppContext();
    // Failures are cast to CodedException, so a rejection that is not one would throw inside the
    // listener instead of being recorded.
    expo.jsPromiseListener = (module, function, json, error) ->
        settled.add(error == null ? json : ((CodedException) error).getCode());
  }

  /**
   * Writes a solid-red PNG of the given size under the cache directory and returns it;
   * FileOutputStream truncates any earlier file of the same name.
   */
  private File image(String name, int width, int height) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    File file = new File(app.getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void thePickersCropScreenLoadsThePickedImageAndGivesTheCrop() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    // Registers the provider under its authority so the picker can resolve the uris it shares.
    Robolectric.setupContentProvider(SharedFilesProvider.class, SharedFilesProvider.AUTHORITY);
    assertNull(expo.callFunction("ExponentImagePicker", "launchImageLibraryAsync", "[{\"allowsEditing\":true}]"));
    // The path is followed by the crop rectangle: 10 5 30 25 spans 30-10 = 20 pixels across and
    // 25-5 = 20 down, so the cropped asset is 20 by 20.
    LibraryCommands.pickImage(activity, image("photo.png", 40, 30) + " 10 5 30 25");
    JSONObject asset = new JSONObject(settled.get(0)).getJSONArray("assets").getJSONObject(0);
    assertEquals(20, BitmapFactory.decodeFile(Uri.parse(asset.getString("uri")).getPath()).getWidth());
    assertEquals(20, asset.getInt("height"));

    File notAnImage = new File(app.getCacheDir(), "notes.txt");
    Files.write(notAnImage.toPath(), "plain words".getBytes());
    expo.callFunction("ExponentImagePicker", "launchImageLibraryAsync", "[{\"allowsEditing\":true}]");
    // A text file cannot be decoded, so this second pick rejects with ERR_CROP at index 1.
    LibraryCommands.pickImage(activity, notAnImage.getPath());
    assertEquals("ERR_CROP", settled.get(1));
  }

  /**
   * The view is local to this helper, so once it returns, only the worker's weak reference can
   * still reach the view.
   */
  private CropUriHolder loadIntoAViewThatIsDropped(Uri source) {
    CropImageView view = new CropImageView(app);
    view.setImageUriAsync(source);
    return view.bitmapLoadingWorkerJob.get();
  }

  @Test
  public void aGoneCropViewRecyclesTheLoadedBitmap() throws Exception {
    CropUriHolder worker = loadIntoAViewThatIsDropped(Uri.fromFile(image("gone.png", 20, 20)));
    // Forces garbage collection up to 50 times, 10 ms apart, until the weak view reference clears.
    for (int i = 0; i < 50 && worker.viewReference.get() != null; i++) {
      System.gc();
      Thread.sleep(10);
    }
    // With the view gone, delivering the load result on the main looper leaves the bitmap with no
    // view, and the test requires it to be recycled.
    idle();
    assertTrue(worker.result.bitmap.isRecycled());
  }

  @Test
  public void documentScanCopiesPagesAndPdfIntoTheOutputFolder() throws Exception {
    File page1 = image("page1.png", 10, 10);
    File page2 = image("page2.png", 12, 10);
    File pdf = new File(app.getCacheDir(), "scan.pdf");
    // Only the PDF's name is checked, so a header alone is enough content.
    Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
    assertNull(expo.callFunction("DocumentScanner", "scanDocument", "[{}]"));
    // Paths are separated by spaces. The PDF sits between the pages, yet only the two images count
    // as pages, in their order, and the PDF is reported separately.
    LibraryCommands.documentScan(page1 + " " + pdf + " " + page2);
    JSONObject exported = new JSONObject(settled.get(0));
    JSONArray pages = exported.getJSONArray("pages");
    assertEquals(2, pages.length());
    File second = new File(Uri.parse(pages.getString(1)).getPath());
    assertEquals(new File(app.getCacheDir(), "scans"), second.getParentFile());
    assertTrue(second.getName().endsWith(".jpg"));
    // The page gets a .jpg name in cache/scans but keeps the source PNG's bytes exactly, so it is
    // copied, not re-encoded.
    assertArrayEquals(Files.readAllBytes(page2.toPath()), Files.readAllBytes(second.toPath()));
    assertTrue(exported.getString("pdfUri").endsWith(".pdf"));

    expo.callFunction("DocumentScanner", "scanDocument", "[{}]");
    // With no PDF among the paths, the result has no pdfUri key at all.
    LibraryCommands.documentScan(page1.getPath());
    assertFalse(new JSONObject(settled.get(1)).has("pdfUri"));
  }

  @Test
  public void videoThumbnailIsReusedByCacheNameAndKeepsItsQuality() throws Exception {
    // Opaque random pixels from a fixed seed make the JPEG size depend strongly on quality, which
    // the low-quality check below relies on.
    Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    Random random = new Random(3);
    for (int y = 0; y < 48; y++) {
      for (int x = 0; x < 64; x++) {
        frame.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
      }
    }
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/videos/clip.mp4"), 0L, frame);
    String options = "[{\"url\":\"file:///videos/clip.mp4\",\"cacheName\":\"clip\",\"quality\":1}]";

    // Returns JSON synchronously; with cacheName "clip" the file is thumbnails/clip.jpeg, and the
    // folder gets a .nomedia marker.
    JSONObject made = new JSONObject(expo.callFunction("CreateThumbnail", "create", options));
    File thumbnails = new File(app.getCacheDir(), "thumbnails");
    File cached = new File(thumbnails, "clip.jpeg");
    assertEquals("file://" + cached.getAbsolutePath(), made.getString("path"));
    assertEquals(64, made.getInt("width"));
    assertTrue(new File(thumbnails, ".nomedia").exists());

    // Removing every frame means the second call can only succeed by reusing the cached file,
    // whose height of 48 it reports.
    ShadowMediaMetadataRetriever.reset();
    JSONObject reused = new JSONObject(expo.callFunction("CreateThumbnail", "create", options));
    assertEquals(made.getString("path"), reused.getString("path"));
    assertEquals(48, reused.getInt("height"));

    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/videos/clip.mp4"), 0L, frame);
    // Without a cacheName the file gets a generated thumb- name; quality 0.1 has to yield a
    // smaller file than quality 1.
    File low = new File(Uri.parse(new JSONObject(expo.callFunction("CreateThumbnail", "create",
        "[{\"url\":\"file:///videos/clip.mp4\",\"quality\":0.1}]")).getString("path")).getPath());
    assertTrue(low.getName().startsWith("thumb-"));
    assertTrue(low.length() < cached.length());
  }

  @Test
  public void imageLoadFitsTheMaximumSize() throws Exception {
    String source = "[{\"uri\":\"" + Uri.fromFile(image("wide.png", 80, 40)) + "\"}, ";
    // Fitting 80 by 40 into 20 by 20 scales by min(20/80, 20/40) = 0.25, giving 20 by 10. The tint
    // does not change the size.
    JSONObject fitted = new JSONObject(expo.callFunction("ExpoImage", "loadAsync",
        source + "{\"maxWidth\":20,\"maxHeight\":20,\"tintColor\":\"#00ff00\"}]"));
    assertEquals(20, fitted.getInt("width"));
    assertEquals(10, fitted.getInt("height"));
    // With empty options the image keeps its full 80-pixel width.
    assertEquals(80, new JSONObject(expo.callFunction("ExpoImage", "loadAsync", source + "{}]")).getInt("width"));
  }

  @Test
  public void videoSourceIsReplacedOnThePlayerBeforeThePromiseCompletes() {
    VideoPlayer player = new VideoPlayer(expo.getReactContext());
    VideoSource source = new VideoSource("https://nous.example/clip.mp4");
    List<VideoSource> atCompletion = new ArrayList<>();
    // The completion callback records currentSource at the moment it runs, to show the source is
    // already committed by then.
    player.replaceAsync(source, () -> atCompletion.add(player.currentSource));
    idle();
    assertEquals(Arrays.asList(source), atCompletion);
    // Once committed, the pending source is cleared.
    assertNull(player.uncommittedSource);
    assertSame(source, player.currentSource);
  }
}
