package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Rotation helpers for image transforms. */
public final class RotationUtils {
    private static final RectF NORMALIZED = new RectF(-1f, -1f, 1f, 1f);

    private RotationUtils() {}

    public static int within360(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    public static boolean is90or270(int degrees) {
        return degrees == 90 || degrees == 270;
    }

    /** Maps source onto target, turned by the given degrees about the centre and mirrored if asked. */
    public static Matrix getRectToRect(RectF source, RectF target, int degrees, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(source, NORMALIZED, Matrix.ScaleToFit.FILL);
        matrix.postRotate(degrees);
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        Matrix toTarget = new Matrix();
        toTarget.setRectToRect(NORMALIZED, target, Matrix.ScaleToFit.FILL);
        matrix.postConcat(toTarget);
        return matrix;
    }
}
