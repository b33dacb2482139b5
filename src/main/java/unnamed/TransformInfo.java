package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/** CameraX: the crop, rotation and sensor transform of a captured image. */
public final class TransformInfo {
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;

    public TransformInfo(Rect cropRect, int rotationDegrees, Matrix sensorToBufferTransform) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
    }
}
