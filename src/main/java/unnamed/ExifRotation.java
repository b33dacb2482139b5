package unnamed;

import android.graphics.Matrix;
import android.media.ExifInterface;

/** Turns an image upright by its EXIF orientation tag. */
public final class ExifRotation {
  private ExifRotation() {}

  /** Appends to the matrix the turn and mirror that the orientation tag (1 to 8) asks for; others leave it. */
  public static void applyOrientation(Matrix matrix, int orientation) {
    switch (orientation) {
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        matrix.postScale(-1f, 1f);
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        matrix.postRotate(180f);
        break;
      case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        matrix.postScale(1f, -1f);
        break;
      case ExifInterface.ORIENTATION_TRANSPOSE:
        matrix.postRotate(90f);
        matrix.postScale(-1f, 1f);
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        matrix.postRotate(90f);
        break;
      case ExifInterface.ORIENTATION_TRANSVERSE:
        matrix.postRotate(270f);
        matrix.postScale(-1f, 1f);
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        matrix.postRotate(270f);
        break;
      default:
        break;
    }
  }
}
