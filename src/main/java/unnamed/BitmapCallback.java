package unnamed;

import android.graphics.Bitmap;

/** CameraX: called with the bitmap of a capture. */
public interface BitmapCallback {
    void onBitmapReady(ImageCaptureCallback callback, Bitmap bitmap);
}
