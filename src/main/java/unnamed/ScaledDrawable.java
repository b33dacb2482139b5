/*
 * Draws a child at its intrinsic size, with the scale mode's matrix mapping it into this
 * drawable's bounds and a clip keeping it inside them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** Draws its child at the child's own size, fitted into the bounds by the scale mode. */
public final class ScaledDrawable extends DelegatingDrawable {
    public final ScaleMode scaleMode;

    public ScaledDrawable(Drawable drawable, ScaleMode scaleMode) {
        super(drawable);
        this.scaleMode = scaleMode;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable child = getDrawable();
        if (child == null) {
            return;
        }
        int w = child.getIntrinsicWidth();
        int h = child.getIntrinsicHeight();
        // A child with no intrinsic size, such as a plain colour, has nothing to fit, so it just
        // fills the bounds.
        if (w <= 0 || h <= 0) {
            child.setBounds(getBounds());
            child.draw(canvas);
            return;
        }
        child.setBounds(0, 0, w, h);
        Matrix matrix = new Matrix();
        scaleMode.getTransform(matrix, getBounds(), w, h);
        // Saving first lets restoreToCount undo the clip and matrix, so later drawing on this
        // canvas is unaffected.
        int save = canvas.save();
        canvas.clipRect(getBounds());
        canvas.concat(matrix);
        child.draw(canvas);
        canvas.restoreToCount(save);
    }
}
