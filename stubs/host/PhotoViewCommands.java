// The launcher's photo-view command: JS mounts the module's secure photo view with a base64 image of a file on this
// machine, a backdrop colour and fit or fill; the screen lays it out, and what its surface then shows is printed.
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

public final class PhotoViewCommands {
  /** The module whose view definition makes the secure photo view. */
  public static final String MODULE = "NousMessaging";
  /** SurfaceControl.SECURE, the flag setSecure(true) gives the surface. */
  private static final int SECURE = 0x80;

  private PhotoViewCommands() {}

  /** "photo-view PATH COLOUR fit|fill". */
  public static void show(Activity activity, String argument) throws Exception {
    AppContext expo = ((ReactHost) ((MainApplication) activity.getApplication()).reactHost.getValue()).expoAppContext();
    String[] words = argument.split("\\s+");
    byte[] bytes = Files.readAllBytes(new File(words[0]).toPath());
    JSONObject props = new JSONObject()
        .put("data", "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP))
        .put("backdrop", words.length > 1 ? words[1] : null)
        .put("fill", words.length > 2 && words[2].equals("fill"));
    View view = expo.createView(MODULE, activity, props.toString());
    activity.addContentView(view, new ViewGroup.LayoutParams(1080, 1920));
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
    SurfaceView surface = (SurfaceView) ((ViewGroup) view).getChildAt(0);
    int flags = ReflectionHelpers.getField(surface, "mSurfaceFlags");
    System.out.println("photo view: " + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
        + ", surface " + surface.getWidth() + "x" + surface.getHeight() + ", secure " + ((flags & SECURE) != 0));
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
    System.out.println("  image: " + (bounds.outWidth > 0 ? bounds.outWidth + "x" + bounds.outHeight : "not decodable"));
    Bitmap screen = ((DeviceSurfaceView) Shadow.extract(surface)).screen();
    if (screen == null) {
      System.out.println("  screen: nothing drawn");
      return;
    }
    int w = screen.getWidth();
    int h = screen.getHeight();
    System.out.println("  screen: centre " + pixel(screen, w / 2, h / 2) + ", top " + pixel(screen, w / 2, 4)
        + ", top-left " + pixel(screen, 4, 4) + ", left " + pixel(screen, 4, h / 2));
  }

  private static String pixel(Bitmap screen, int x, int y) {
    return "(" + x + "," + y + ") #" + String.format("%06x", screen.getPixel(x, y) & 0xffffff);
  }
}
