// Stands in for the device's surface behind a SurfaceView: Robolectric's SurfaceView holder hands out no Surface at
// all, where a device hands out one that is not valid until the window composes it. Tests and the launcher install it
// with @Config(shadows = DeviceSurfaceView.class).
package host;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
  private final Surface surface = new Surface();
  private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
    @Override
    public Surface getSurface() {
      return surface;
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
}
