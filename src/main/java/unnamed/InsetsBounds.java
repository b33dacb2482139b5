package unnamed;

import android.view.WindowInsetsAnimation;

/** The lower and upper insets an inset animation runs between. */
public final class InsetsBounds {
    public final WindowInsetsAnimation.Bounds bounds;

    public InsetsBounds(WindowInsetsAnimation.Bounds bounds) {
        this.bounds = bounds;
    }
}
