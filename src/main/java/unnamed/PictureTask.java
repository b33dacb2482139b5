/*
 * Holds everything one taken picture needs: its bytes, promise, options, mirroring flag, metadata,
 * target file and fast-mode listener. The constructor only stores them. The run method does the
 * processing in a coroutine block. The decode method turns bytes into an upright bitmap by
 * collecting an EXIF rotation and an optional flip into one matrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import expo.modules.camera.PictureOptions;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** expo-camera: processes the bytes of a taken picture (its body is CameraTaskLambda's kind 9). */
public final class PictureTask {
    public final Object data;
    public final Object promise;
    public final Object options;
    public final boolean mirrored;
    public final Object metadata;
    public final Object file;
    public final Object listener;

    public PictureTask(byte[] data, PicturePromise promise, PictureOptions options, boolean mirrored,
            ImageMetadata metadata, java.io.File file, PictureListener listener) {
        this.data = data;
        this.promise = promise;
        this.options = options;
        this.mirrored = mirrored;
        this.metadata = metadata;
        this.file = file;
        this.listener = listener;
    }

    /** Processes the picture on the calling thread. */
    public void run() throws InterruptedException {
        // runBlocking ties up the calling thread until the kind-9 block finishes, so run should
        // not be called on a thread that must stay responsive.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new CameraTaskLambda(this, (kotlin.coroutines.Continuation) null, 9));
    }

    /**
     * Decodes the picture at the sample size given, turned upright by its EXIF orientation and mirrored when the
     * front lens took it.
     */
    public Bitmap decode(byte[] bytes, int exifOrientation, PictureOptions options, BitmapFactory.Options decodeOptions) {
        // decodeOptions carries the sample size, so a sample size of 4 yields roughly a quarter of
        // each side; a null result means the bytes were not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        if (bitmap == null) {
            throw new IllegalArgumentException("The picture could not be decoded.");
        }
        Matrix matrix = new Matrix();
        switch (exifOrientation) {
            case 3:
                matrix.postRotate(180);
                break;
            case 6:
                matrix.postRotate(90);
                break;
            case 8:
                matrix.postRotate(270);
                break;
            // Every other orientation value, including 1, adds no rotation.
            default:
                break;
        }
        if (mirrored) {
            // The flip is posted after the rotation, so it mirrors the already-upright image left
            // to right; with orientation 6 and mirrored, the image is first turned 90 degrees and
            // then flipped.
            matrix.postScale(-1, 1);
        }
        // With orientation 1 and no mirroring the matrix stays identity, so the decoded bitmap is
        // returned without making a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only after the transformed copy exists, so only the upright
        // bitmap is usable afterwards.
        bitmap.recycle();
        return upright;
    }
}
