package unnamed;

import android.content.res.Resources;

/** React Native's pixel conversion: device pixels to density-independent pixels. */
public final class PixelUtil {
    private PixelUtil() {}

    public static float toDIPFromPixel(float pixels) {
        return pixels / Resources.getSystem().getDisplayMetrics().density;
    }
}
