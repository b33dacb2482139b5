// Stands in for react-native-view-shot's capture of a SurfaceView: Android copies the surface's pixels (PixelCopy)
// and the app's PixelCopyDrawListener draws them onto the snapshot canvas; the capture waits until it has.
package fr.greweb.reactnativeviewshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.PixelCopyDrawListener;

public final class ViewShot {
    private ViewShot() {}

    /** Draws the surface view's pixels onto the canvas at the view's place, with the alpha given. */
    public static boolean drawSurfaceView(Canvas canvas, SurfaceView view, Paint paint, float alpha)
            throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        CountDownLatch latch = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("ViewShot");
        thread.start();
        try {
            PixelCopy.request(view, bitmap, new PixelCopyDrawListener(canvas, view, paint, alpha, bitmap, latch),
                    new Handler(thread.getLooper()));
            return latch.await(5, TimeUnit.SECONDS);
        } finally {
            thread.quitSafely();
        }
    }
}
