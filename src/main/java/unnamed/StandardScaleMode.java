/*
 * Two ScaleMode instances, built from one crop flag, that fill an output Matrix mapping a child
 * size into the parent rectangle.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/** The usual scale modes; DEFAULT is center-crop: scaled to cover the parent, centred. */
public final class StandardScaleMode implements ScaleMode {
    public static final StandardScaleMode FIT_XY = new StandardScaleMode(false);
    public static final StandardScaleMode CENTER_CROP = new StandardScaleMode(true);
    public static final StandardScaleMode DEFAULT = CENTER_CROP;

    private final boolean crop;

    private StandardScaleMode(boolean crop) {
        this.crop = crop;
    }

    @Override
    public void getTransform(Matrix out, Rect parent, int childWidth, int childHeight) {
        float sx = parent.width() / (float) childWidth;
        float sy = parent.height() / (float) childHeight;
        if (!crop) {
            // FIT_XY scales width and height separately, so the aspect ratio can change.
            out.setScale(sx, sy);
            out.postTranslate(parent.left, parent.top);
            return;
        }
        // Taking the larger factor covers the parent and centres the overflow. A parent of 100x50
        // at the origin and a child of 50x50 give scale 2, a child of 100x100 and offsets 0 and
        // -25.
        float scale = Math.max(sx, sy);
        out.setScale(scale, scale);
        out.postTranslate(parent.left + (parent.width() - childWidth * scale) / 2f, parent.top + (parent.height() - childHeight * scale) / 2f);
    }
}
