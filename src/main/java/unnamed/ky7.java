package unnamed;

import android.content.res.Resources;

/** Density-independent pixels to screen pixels. */
public final class ky7 {
    private ky7() {}

    public static float b(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }
}
