package unnamed;

import android.view.WindowInsetsAnimation;

/** An inset animation: the platform's WindowInsetsAnimation (type mask, interpolated fraction). */
public final class InsetsAnimation {
    public final WindowInsetsAnimation impl;

    public InsetsAnimation(WindowInsetsAnimation impl) {
        this.impl = impl;
    }
}
