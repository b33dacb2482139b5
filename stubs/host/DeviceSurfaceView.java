// Stands in for the device's surface behind a SurfaceView: Robolectric's SurfaceView holder hands out no Surface at
// all, where a device hands out one that is not valid until the window composes it. Here it is composed once the view
// is laid out: valid, surfaceCreated and surfaceChanged with its size, lockCanvas a canvas over a bitmap of that size,
// and unlockCanvasAndPost shows that bitmap (screen()). Tests and the launcher install it with
// @Config(shadows = DeviceSurfaceView.class).
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
  private Bitmap buffer;
  private Bitmap screen;
  private final Surface surface = new Surface() {
    @Override
    public boolean isValid() {
      return buffer != null;
    }
  };
  private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
    @Override
    public Surface getSurface() {
      return surface;
    }

    @Override
    public Canvas lockCanvas() {
      return new Canvas(buffer);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
      screen = buffer.copy(Bitmap.Config.ARGB_8888, false);
    }
  };

  @Override
  @Implementation
  protected SurfaceHolder getHolder() {
    return holder;
  }

  @Override
  public FakeSurfaceHolder getFakeSurfaceHolder() {
    return holder;
  }

  /** Called by SurfaceView after each layout: the window composes the surface at the view's size. */
  @Implementation
  protected void updateSurface() {
    int width = realView.getWidth();
    int height = realView.getHeight();
    if (width == 0 || height == 0 || buffer != null && buffer.getWidth() == width && buffer.getHeight() == height) {
      return;
    }
    boolean created = buffer != null;
    buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    if (!created) {
      for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
        callback.surfaceCreated(holder);
      }
    }
    holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
  }

  /** What the screen shows: the last frame posted, or null before any. */
  public Bitmap screen() {
    return screen;
  }
}
