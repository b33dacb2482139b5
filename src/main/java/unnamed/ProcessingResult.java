/*
 * Carries, as given and without checks, the pieces one post-processing step needs for a captured
 * image. The constructor keeps each reference, so the image, crop rectangle and matrix are shared
 * with the caller rather than copied.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

/** CameraX: an image ready for post-processing, with its EXIF, size, crop, rotation and transform. */
public final class ProcessingResult {
    public final CameraImage image;
    public final ExifData exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    /**
     * Degrees the image must be turned to appear upright, kept as passed in.
     */
    public final int rotationDegrees;
    /**
     * Maps sensor coordinates into the image buffer; changes the caller makes to this Matrix later
     * also show here.
     */
    public final Matrix sensorToBufferTransform;
    public final CaptureMetadata metadata;

    public ProcessingResult(CameraImage image, ExifData exif, int format, Size size, Rect cropRect,
            int rotationDegrees, Matrix sensorToBufferTransform, CaptureMetadata metadata) {
        this.image = image;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
        this.metadata = metadata;
    }
}
