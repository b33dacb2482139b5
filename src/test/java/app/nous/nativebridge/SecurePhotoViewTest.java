package app.nous.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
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
import org.robolectric.util.ReflectionHelpers;

/** The secure photo view, mounted through its module's view definition as JS mounts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecurePhotoViewTest {
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

  private SecurePhotoView mount(JSONObject props) throws Exception {
    AppContext expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    return (SecurePhotoView) expo.createView("NousMessaging", app, props.toString());
  }

  @Test
  public void showsTheDecodedPhotoOverItsBackdrop() throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.rgb(200, 100, 50));
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
    String data = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    SecurePhotoView view = mount(new JSONObject().put("data", data).put("backdrop", "#336699").put("fill", true));
    Bitmap shown = ReflectionHelpers.getField(view, "bitmap");
    assertEquals(64, shown.getWidth());
    assertEquals(48, shown.getHeight());
    int pixel = shown.getPixel(10, 10);
    assertEquals(200, Color.red(pixel), 8);
    assertEquals(50, Color.blue(pixel), 8);
    assertEquals(Color.rgb(0x33, 0x66, 0x99), (int) ReflectionHelpers.<Integer>getField(view, "backdrop"));
    assertTrue(ReflectionHelpers.<Boolean>getField(view, "fill"));
  }

  @Test
  public void aBadColourGivesBlackAndBadDataNoImage() throws Exception {
    SecurePhotoView view = mount(new JSONObject().put("data", "not an image").put("backdrop", "#336699"));
    assertNull(ReflectionHelpers.getField(view, "bitmap"));
    view.setBackdrop("not a colour");
    assertEquals(Color.BLACK, (int) ReflectionHelpers.<Integer>getField(view, "backdrop"));
  }
}
