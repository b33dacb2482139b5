/*
 * Drives ExpoCameraView's barcode path with images drawn from ZXing writers. Each test renders a
 * BitMatrix to a PNG, turns it into a StandInCamera frame at a given rotation and passes that
 * frame to onFrame. It then drains the main looper so work posted there runs before the asserts.
 * The view's events callback collects each onBarcodeScanned body in scanned.
 * setBarcodeScannerSettings decides which formats may be reported. The checks cover payload
 * fields, sizes swapped by rotation, a frame with no barcode, and filtering by type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import expo.modules.camera.ExpoCameraView;
import expo.modules.camera.records.BarcodeType;
import host.StandInCamera;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Camera frames reach expo-camera's barcode analyzer as the camera view hands them on; found barcodes reach JS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private final List<Bundle> scanned = new ArrayList<>();
  private ExpoCameraView view;

  @Before
  public void setUp() {
    view = new ExpoCameraView(RuntimeEnvironment.getApplication());
    // Any event name other than onBarcodeScanned fails the test, so this also shows nothing else
    // is emitted during a scan.
    view.events = (name, body) -> {
      assertEquals("onBarcodeScanned", name);
      scanned.add(body);
    };
    // Every test starts with QR and EAN-13 enabled.
    view.setBarcodeScannerSettings(Arrays.asList(BarcodeType.QR, BarcodeType.EAN13));
  }

  /** An image file of the matrix, as the stand-in camera's source. */
  static File imageOf(File file, BitMatrix matrix) throws Exception {
    // One bitmap pixel per matrix module, so the image is the size the writer was asked for.
    Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    for (int y = 0; y < matrix.getHeight(); y++) {
      for (int x = 0; x < matrix.getWidth(); x++) {
        // Set modules become opaque black and clear ones opaque white.
        bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
      }
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so module edges reach the decoder unblurred; the quality argument is
      // ignored for PNG.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  private CameraFrame scan(File image, int rotation) throws Exception {
    CameraFrame frame = new StandInCamera(image).frame(rotation);
    view.onFrame(frame);
    // Draining the main looper runs anything the view posted there, so events are in scanned
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
    // Every frame must be closed after onFrame, including frames where nothing was found.
    assertTrue(frame.isClosed());
    return frame;
  }

  @Test
  public void aQrFrameAndAnEan13FrameReachJsOnceEach() throws Exception {
    File qr = imageOf(folder.newFile("qr.png"),
        new QRCodeWriter().encode("https://nous.example/join/42", BarcodeFormat.QR_CODE, 240, 240));
    File ean = imageOf(folder.newFile("ean.png"),
        new EAN13Writer().encode("4006381333931", BarcodeFormat.EAN_13, 300, 120));
    scan(qr, 0);
    scan(ean, 0);

    assertEquals(2, scanned.size());
    Bundle first = scanned.get(0);
    // The type is the number BarcodeType.mapToBarcode gives, not a ZXing enum.
    assertEquals(BarcodeType.QR.mapToBarcode(), first.getInt("type"));
    assertEquals("https://nous.example/join/42", first.getString("data"));
    // For a plain text payload, data and raw carry the same string.
    assertEquals("https://nous.example/join/42", first.getString("raw"));
    assertEquals(8, first.getBundle("extra").getInt("valueType"));
    List<Integer> corners = first.getIntegerArrayList("cornerPoints");
    // Corner points arrive flattened as x,y pairs, so the count is even and at least six, meaning
    // three or more points.
    assertTrue(corners.size() >= 6 && corners.size() % 2 == 0);
    // Width and height match the 240 by 240 image the QR code was drawn into.
    assertEquals(240, first.getInt("width"));
    assertEquals(240, first.getInt("height"));

    Bundle second = scanned.get(1);
    assertEquals(BarcodeType.EAN13.mapToBarcode(), second.getInt("type"));
    assertEquals("4006381333931", second.getString("data"));
    assertEquals(300, second.getInt("width"));
    assertEquals(120, second.getInt("height"));
  }

  @Test
  public void aFrameRotated90DegreesReportsWidthAndHeightSwapped() throws Exception {
    // The matrix is 320 wide and 200 tall; at rotation 90 the asserts below expect width 200 and
    // height 320.
    File qr = imageOf(folder.newFile("qr.png"),
        new QRCodeWriter().encode("rotated", BarcodeFormat.QR_CODE, 320, 200));
    scan(qr, 90);

    assertEquals(1, scanned.size());
    assertEquals("rotated", scanned.get(0).getString("data"));
    assertEquals(200, scanned.get(0).getInt("width"));
    assertEquals(320, scanned.get(0).getInt("height"));
  }

  @Test
  public void aFrameWithoutABarcodeReportsNothingAndIsClosed() throws Exception {
    // A new BitMatrix has no modules set, so the image is plain white and should decode to
    // nothing.
    File blank = imageOf(folder.newFile("blank.png"), new BitMatrix(200, 100));
    scan(blank, 0);
    assertEquals(0, scanned.size());
  }

  @Test
  public void onlyTheTypesAskedForAreFound() throws Exception {
    // The new list replaces the one from setUp rather than adding to it, which leaves only EAN-13
    // enabled.
    view.setBarcodeScannerSettings(Arrays.asList(BarcodeType.EAN13));
    File qr = imageOf(folder.newFile("qr.png"),
        new QRCodeWriter().encode("not asked for", BarcodeFormat.QR_CODE, 200, 200));
    scan(qr, 0);
    assertEquals(0, scanned.size());
  }
}
