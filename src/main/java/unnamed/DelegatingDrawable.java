/*
 * Forwards drawing, bounds, alpha and colour filter to a replaceable child drawable, and remembers
 * the last colour filter so a child set later picks it up; DrawableSlot's setDrawable goes through
 * setDelegate.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A drawable that draws another, which can be swapped; bounds, alpha and colour filter go on to it. */
public class DelegatingDrawable extends Drawable implements DrawableSlot {
    private Drawable delegate;
    /**
     * Kept so setDelegate can pass it to a child installed later; null clears the child's filter.
     */
    private ColorFilter colorFilter;

    public DelegatingDrawable(Drawable delegate) {
        this.delegate = delegate;
    }

    public Drawable setDelegate(Drawable drawable) {
        Drawable old = delegate;
        delegate = drawable;
        if (drawable != null) {
            // The new child takes this drawable's current bounds and colour filter before the
            // redraw, so it draws in place at once; the old child is returned as it was.
            drawable.setBounds(getBounds());
            drawable.setColorFilter(colorFilter);
        }
        // Asks for a redraw even when the child is cleared to null, so the old content disappears.
        invalidateSelf();
        return old;
    }

    @Override
    public Drawable getDrawable() {
        return delegate;
    }

    @Override
    public Drawable setDrawable(Drawable drawable) {
        return setDelegate(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // With no child the new bounds are not stored anywhere but getBounds, which setDelegate
        // reads later.
        if (delegate != null) {
            delegate.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) {
            delegate.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
        if (delegate != null) {
            delegate.setColorFilter(filter);
        }
    }

    @Override
    public int getOpacity() {
        // With no child nothing is drawn, so it reports TRANSPARENT; otherwise it reports the
        // child's own opacity.
        return delegate == null ? PixelFormat.TRANSPARENT : delegate.getOpacity();
    }
}
