/*
 * Checks how the secure photo view draws. Each case creates the view through the Expo app context
 * from JSON props and fixes its size at 100 by 200. It then reads the bitmap that the shadowed
 * surface child last received. One case mounts a solid JPEG sent as a data URI and checks where
 * the photo and the backdrop show. The other mounts undecodable data and then sets an unparsable
 * colour.
 */
package app.nous.nativebridge;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import host.DeviceSurfaceView;
import java.io.ByteArrayOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** The secure photo view, mounted through its module's view definition as JS mounts it, laid out 100x200. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecurePhotoViewTest {
  /**
   * This is the same colour as the "#336699" string that the tests pass as backdrop, so a backdrop
   * pixel can be compared for exact equality.
   */
  private static final int BACKDROP = Color.rgb(0x33, 0x66, 0x99);
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

  private SecurePhotoView mount(JSONObject props) throws Exception {
    AppContext expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    SecurePhotoView view = (SecurePhotoView) expo.createView("NousMessaging", app, props.toString());
    // EXACTLY specs pin the size at 100 by 200 whatever the photo's size, so the pixel coordinates
    // read below always fall in known places.
    view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 100, 200);
    return view;
  }

  private static Bitmap screen(SecurePhotoView view) {
    // The surface is the view's first child, and its shadow keeps what was last drawn on it.
    return ((DeviceSurfaceView) Shadow.extract(view.getChildAt(0))).screen();
  }

  /**
   * Only red and blue are compared with the fill colour (200, 100, 50), each within 8, because
   * JPEG compression shifts channel values a little.
   */
  private static void assertPhoto(int pixel) {
    assertEquals(200, Color.red(pixel), 8);
    assertEquals(50, Color.blue(pixel), 8);
  }

  @Test
  public void fitLeavesBackdropBandsAndFillReachesTheTop() throws Exception {
    // The 64 by 48 image is placed in a 100 by 200 frame. Fitted, it becomes 100 wide and 75 tall,
    // centred, with bands of about 62 pixels above and below. So row 100 shows the photo and row 2
    // shows the backdrop.
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.rgb(200, 100, 50));
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
    String data = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    Bitmap fit = screen(mount(new JSONObject().put("data", data).put("backdrop", "#336699")));
    assertPhoto(fit.getPixel(50, 100));
    assertEquals(BACKDROP, fit.getPixel(50, 2));
    // With fill set, the photo is scaled to cover the frame and cropped, so the same near-top
    // pixel now shows the photo.
    assertPhoto(screen(mount(new JSONObject().put("data", data).put("backdrop", "#336699").put("fill", true))).getPixel(50, 2));
  }

  @Test
  public void aBadColourGivesBlackAndBadDataNoImage() throws Exception {
    // The data cannot be decoded, so no image is drawn and even the centre pixel shows the
    // backdrop.
    SecurePhotoView view = mount(new JSONObject().put("data", "not an image").put("backdrop", "#336699"));
    assertEquals(BACKDROP, screen(view).getPixel(50, 100));
    // The backdrop is set on the mounted view directly, not through props, and a colour that
    // cannot be parsed draws as black.
    view.setBackdrop("not a colour");
    assertEquals(Color.BLACK, screen(view).getPixel(50, 100));
  }
}
