/*
 * Turns a JPEG's EXIF orientation tag into a clockwise rotation in degrees, falling back to
 * ExifDefaults.
 */
package unnamed;

import android.media.ExifInterface;

/** CameraX: the EXIF data of a captured JPEG. */
public final class ExifData {
    public static final ExifDefaults DEFAULTS = new ExifDefaults();

    public final ExifReader reader;

    public ExifData(ExifReader reader) {
        this.reader = reader;
    }

    /** The clockwise rotation the orientation tag asks for, in degrees. */
    public int getRotation() {
        switch (reader.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            // Mirrored orientations report only the turn of their pair; FLIP_VERTICAL, for one,
            // gives 180.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            // A missing tag reads as NORMAL and lands here, as do FLIP_HORIZONTAL and unknown
            // values.
            default:
                return DEFAULTS.rotation;
        }
    }
}
