/*
 * Treats both plain JPEG and the JPEG_R format as JPEG.
 */
package unnamed;

import android.graphics.ImageFormat;

/** Image format checks. */
public final class ImageFormats {
    private ImageFormats() {}

    public static boolean isJpeg(int format) {
        return format == ImageFormat.JPEG || format == ImageFormat.JPEG_R;
    }
}
