/*
 * Checks three drawing and buffer helpers on Robolectric's native graphics: ViewShot's SurfaceView
 * drawing, ViewTransitionSnapshotManager's per-transition snapshots, and a pooled decoder buffer.
 * SurfaceView pixels come from a PixelCopy shadow that paints red. That way the position and alpha
 * blending of the copy inside a larger white canvas can be measured. The snapshot test steps the
 * main looper to show that capture and removal run as posted tasks. The decoder test shows that a
 * released holder goes back to the pool with its fields reset and is handed out again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import com.facebook.react.fabric.ViewTransitionSnapshotManager;
import fr.greweb.reactnativeviewshot.ViewShot;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The pieces the libraries reach: a SurfaceView snapshot, a view-transition snapshot and a decoder buffer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotAndBufferTest {
  /** The device's copy of a SurfaceView showing red (Robolectric's surfaces hold no pixels). */
  @Implements(PixelCopy.class)
  public static class RedSurfaceCopy {
    /**
     * Replaces only this PixelCopy.request overload. The result callback is posted to the given
     * handler rather than called inline, so the caller must pass a handler whose looper gets run.
     */
    @Implementation
    protected static void request(SurfaceView source, Bitmap dest, PixelCopy.OnPixelCopyFinishedListener listener,
        Handler handler) {
      dest.eraseColor(Color.RED);
      handler.post(() -> listener.onPixelCopyFinished(PixelCopy.SUCCESS));
    }
  }

  @Test
  @Config(shadows = RedSurfaceCopy.class)
  public void aSurfaceViewSnapshotIsDrawnAtTheViewsOffsetWithItsAlpha() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    SurfaceView surface = new SurfaceView(activity);
    // A 20 by 10 surface placed 30 pixels from the left and 40 from the top of the root.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(20, 10);
    params.leftMargin = 30;
    params.topMargin = 40;
    root.addView(surface, params);
    activity.setContentView(root);
    // Runs layout so getLocationInWindow reports the surface's real offset.
    shadowOf(Looper.getMainLooper()).idle();

    Bitmap snapshot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    // White underneath makes the blend visible: red drawn at alpha 0.5 over white keeps red at
    // 0xff, while green becomes about 255 times 0.5, that is 0x7f or 0x80.
    snapshot.eraseColor(Color.WHITE);
    assertTrue(ViewShot.drawSurfaceView(new Canvas(snapshot), surface, new Paint(), 0.5f));
    int[] location = new int[2];
    surface.getLocationInWindow(location);
    // The pixel diagonally before the surface's corner must stay white.
    assertEquals(Color.WHITE, snapshot.getPixel(location[0] - 1, location[1] - 1));
    // (x+20, y+10) is the first pixel past the 20 by 10 box diagonally, so it must also stay
    // white.
    assertEquals(Color.WHITE, snapshot.getPixel(location[0] + 20, location[1] + 10));
    int inside = snapshot.getPixel(location[0] + 5, location[1] + 5);
    assertEquals(0xff, Color.red(inside));
    assertTrue(Math.abs(Color.green(inside) - 0x7f) <= 1);
  }

  @Test
  public void aViewTransitionSnapshotIsTakenOnTheUiThreadAndDroppedAtTheEnd() {
    View view = new View(RuntimeEnvironment.getApplication());
    view.setBackgroundColor(Color.RED);
    // The view needs a laid-out size for its snapshot to have one; 6 by 4 here.
    view.layout(0, 0, 6, 4);
    ViewTransitionSnapshotManager manager = new ViewTransitionSnapshotManager();
    // 7 is the view's tag and 1, passed below, is the transition id that keys the snapshot.
    manager.registerView(7, view);

    manager.startTransition(7, 1);
    // Capture is posted, not done inside startTransition, so nothing is stored until the looper
    // runs.
    assertFalse(manager.snapshots.containsKey(1));
    shadowOf(Looper.getMainLooper()).idle();
    Bitmap snapshot = manager.snapshots.get(1);
    assertEquals(6, snapshot.getWidth());
    assertEquals(Color.RED, snapshot.getPixel(3, 2));

    // Ending the transition also posts its work: the entry is removed and its bitmap recycled only
    // after the next idle.
    manager.endTransition(7, 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(manager.snapshots.containsKey(1));
    assertTrue(snapshot.isRecycled());
  }

  @Test
  public void aDecoderBufferIsResetWhenReleasedAndReused() {
    Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.PNG, 100, png);
    BitmapDecoder decoder = new BitmapDecoder();
    PooledBitmapHolder holder = decoder.decode(png.toByteArray(), 1_000L);
    // Set to non-default values so that release's reset can be seen.
    holder.flags = 4;
    holder.shouldBeSkipped = true;
    assertEquals(3, holder.bitmap.getWidth());

    // Release puts the holder back in the decoder's pool and clears its bitmap, flags, timeUs and
    // shouldBeSkipped.
    holder.release();
    assertEquals(1, decoder.pooled());
    assertNull(holder.bitmap);
    assertEquals(0, holder.flags);
    assertEquals(0L, holder.timeUs);
    assertFalse(holder.shouldBeSkipped);
    // The next decode reuses the pooled holder instance instead of making a new one.
    assertSame(holder, decoder.decode(png.toByteArray(), 2_000L));
  }
}
