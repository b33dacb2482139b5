package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import com.canhub.cropper.CropImageView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.image.records.ImageLoadOptions;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.VideoSource;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** StageBlock's library kinds, each started where its library starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageBlockLibraryTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ReactApplicationContext react = new ReactApplicationContext(app);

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
  public void cropperLoadsTheImageThenHandsTheCropToItsListener() throws Exception {
    Uri source = Uri.fromFile(image("photo.png", 40, 30));
    CropImageView view = new CropImageView(app);
    List<Object> heard = new ArrayList<>();
    view.I0 = (loaded, uri, error) -> heard.add(uri + " " + error);
    view.J0 = (cropped, result) -> heard.add(result);
    view.setImageUriAsync(source);
    idle();
    assertEquals(Arrays.asList(source + " null"), heard);
    assertEquals(40, view.bitmap.getWidth());
    assertEquals(source, view.K0);
    assertNull(view.S0);

    view.cropWindow = new Rect(10, 5, 30, 25);
    view.croppedImageAsync();
    idle();
    CropResult result = (CropResult) heard.get(1);
    assertEquals(source, result.originalUri);
    assertEquals(new Rect(10, 5, 30, 25), result.cropRect);
    assertEquals(new Rect(0, 0, 40, 30), result.wholeImageRect);
    assertEquals(20, BitmapFactory.decodeFile(result.uriContent.getPath()).getWidth());
    assertNull(view.T0);
  }

  private CropUriHolder loadIntoAViewThatIsDropped(Uri source) {
    CropImageView view = new CropImageView(app);
    view.setImageUriAsync(source);
    return view.S0.get();
  }

  @Test
  public void aGoneCropViewRecyclesTheLoadedBitmap() throws Exception {
    CropUriHolder worker = loadIntoAViewThatIsDropped(Uri.fromFile(image("gone.png", 20, 20)));
    for (int i = 0; i < 50 && worker.viewReference.get() != null; i++) {
      System.gc();
      Thread.sleep(10);
    }
    idle();
    assertTrue(worker.result.bitmap.isRecycled());
  }

  @Test
  public void documentScanCopiesPagesAndPdfIntoTheOutputFolder() throws Exception {
    File page1 = image("page1.png", 10, 10);
    File page2 = image("page2.png", 12, 10);
    File pdf = new File(app.getCacheDir(), "scan.pdf");
    Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
    File output = new File(app.getFilesDir(), "scans");
    DocumentScanResult scan = new DocumentScanResult(new PageExportRequest(
        Arrays.asList(new PageItem(Uri.fromFile(page1)), new PageItem(Uri.fromFile(page2))), new PdfItem(Uri.fromFile(pdf))));

    Bundle exported = DocumentScanner.onScanResult(react, scan, new ExportTarget(output));
    String[] pages = exported.getStringArray("pages");
    assertEquals(2, pages.length);
    File second = new File(Uri.parse(pages[1]).getPath());
    assertEquals(output, second.getParentFile());
    assertTrue(second.getName().endsWith(".jpg"));
    assertArrayEquals(Files.readAllBytes(page2.toPath()), Files.readAllBytes(second.toPath()));
    assertTrue(exported.getString("pdfUri").endsWith(".pdf"));

    Bundle noPdf = DocumentScanner.onScanResult(react,
        new DocumentScanResult(new PageExportRequest(null, null)), new ExportTarget(output));
    assertEquals(0, noPdf.getStringArray("pages").length);
    assertTrue(!noPdf.containsKey("pdfUri"));
  }

  @Test
  public void videoThumbnailIsReusedByCacheNameAndKeepsItsQuality() throws Exception {
    Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    Random random = new Random(3);
    for (int y = 0; y < 48; y++) {
      for (int x = 0; x < 64; x++) {
        frame.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
      }
    }
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/videos/clip.mp4"), 0L, frame);
    Arguments.HashWritableMap options = new Arguments.HashWritableMap();
    options.put("url", "file:///videos/clip.mp4");
    options.put("cacheName", "clip");
    options.put("quality", 1.0);

    Map<?, ?> made = (Map<?, ?>) VideoThumbnails.create(react, options);
    File thumbnails = new File(app.getCacheDir(), "thumbnails");
    File cached = new File(thumbnails, "clip.jpeg");
    assertEquals("file://" + cached.getAbsolutePath(), made.get("path"));
    assertEquals(64.0, made.get("width"));
    assertTrue(new File(thumbnails, ".nomedia").exists());

    ShadowMediaMetadataRetriever.reset();
    Map<?, ?> reused = (Map<?, ?>) VideoThumbnails.create(react, options);
    assertEquals(made.get("path"), reused.get("path"));
    assertEquals(48.0, reused.get("height"));

    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/videos/clip.mp4"), 0L, frame);
    options.remove("cacheName");
    options.put("quality", 0.1);
    File low = new File(Uri.parse((String) ((Map<?, ?>) VideoThumbnails.create(react, options)).get("path")).getPath());
    assertTrue(low.getName().startsWith("thumb-"));
    assertTrue(low.length() < cached.length());
  }

  @Test
  public void imageLoadFitsTheMaximumSizeAndTints() throws Exception {
    Uri source = Uri.fromFile(image("wide.png", 80, 40));
    Drawable drawable = (Drawable) CoroutineRunner.runBlocking(Dispatchers.getIO(), new StageBlock(react,
        source, new ObservableHolder(new ImageLoadOptions(20, 20, Color.GREEN)), null, 5));
    assertEquals(20, drawable.getIntrinsicWidth());
    assertEquals(10, drawable.getIntrinsicHeight());
    Bitmap drawn = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    drawable.setBounds(0, 0, 20, 10);
    drawable.draw(new Canvas(drawn));
    assertEquals(Color.GREEN, drawn.getPixel(5, 5));

    Drawable whole = (Drawable) CoroutineRunner.runBlocking(Dispatchers.getIO(), new StageBlock(react,
        source, new ObservableHolder(new ImageLoadOptions()), null, 5));
    assertEquals(80, whole.getIntrinsicWidth());
  }

  @Test
  public void videoSourceIsReplacedOnThePlayerBeforeThePromiseCompletes() {
    VideoPlayer player = new VideoPlayer(react);
    VideoSource source = new VideoSource("https://nous.example/clip.mp4");
    List<VideoSource> atCompletion = new ArrayList<>();
    player.replaceAsync(source, () -> atCompletion.add(player.currentSource));
    idle();
    assertEquals(Arrays.asList(source), atCompletion);
    assertNull(player.t0);
    assertSame(source, player.currentSource);
  }
}
