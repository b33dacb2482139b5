package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Wraps a hierarchy's drawables: in a scale mode, and in rounded corners (the whole stack, or each layer). */
public final class DrawableWrapping {
    private DrawableWrapping() {}

    public static final Drawable EMPTY = new ColorDrawable(0);

    public static Drawable wrapScaled(Drawable drawable, ScaleMode scaleMode) {
        return drawable == null || scaleMode == null ? drawable : new ScaledDrawable(drawable, scaleMode);
    }

    /** Rounds the whole stack when the options round it as an overlay. */
    public static Drawable applyRootRounding(Drawable drawable, RoundingOptions options) {
        return drawable == null || options == null || !options.overlay ? drawable : new Rounded(drawable, options.radius);
    }

    /** Rounds one layer when the options round each layer. */
    public static Drawable applyLeafRounding(Drawable drawable, RoundingOptions options, Resources resources) {
        return drawable == null || options == null || options.overlay ? drawable : new Rounded(drawable, options.radius);
    }

    /** Draws its child clipped to its bounds with rounded corners. */
    static final class Rounded extends DelegatingDrawable {
        private final float radius;

        Rounded(Drawable drawable, float radius) {
            super(drawable);
            this.radius = radius;
        }

        @Override
        public void draw(Canvas canvas) {
            Path path = new Path();
            path.addRoundRect(new RectF(getBounds()), radius, radius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
