package unnamed;

import android.graphics.drawable.Drawable;

/** The drawable a drawee view shows: the hierarchy's root, telling a callback when its visibility changes. */
public final class TopLevelDrawable extends DelegatingDrawable {
    public Object visibilityCallback;

    public TopLevelDrawable(Drawable drawable) {
        super(drawable);
    }
}
