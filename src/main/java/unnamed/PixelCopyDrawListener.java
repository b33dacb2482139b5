/*
 * Completion callback for a PixelCopy request. Once the copy finishes, it draws the copied bitmap
 * onto a shared canvas at the surface view's position with a faded paint. It then releases a latch
 * so a thread waiting on it can continue.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.PixelCopy;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;

public final class PixelCopyDrawListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Canvas canvas;
    public final SurfaceView surfaceView;
    public final Paint paint;
    public final float alpha;
    public final Bitmap bitmap;
    public final CountDownLatch latch;

    public PixelCopyDrawListener(Canvas canvas, SurfaceView surfaceView, Paint paint, float f, Bitmap bitmap, CountDownLatch countDownLatch) {
        this.canvas = canvas;
        this.surfaceView = surfaceView;
        this.paint = paint;
        this.alpha = f;
        this.bitmap = bitmap;
        this.latch = countDownLatch;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int i) {
        Canvas canvas = this.canvas;
        // save and restore keep the view alignment from leaking into later draws on the same
        // canvas.
        canvas.save();
        CanvasTransforms.alignToView(canvas, this.surfaceView);
        Paint paint = this.paint;
        // Alpha is a 0..1 fraction scaled to 0..255; for example, 0.5 gives round(127.5) = 128.
        paint.setAlpha(Math.round(this.alpha * 255.0f));
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, paint);
        canvas.restore();
        this.latch.countDown();
    }
}
