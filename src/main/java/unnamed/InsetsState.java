package unnamed;

import android.view.WindowInsets;

/** The window insets at a step of an inset animation. */
public final class InsetsState {
    public final WindowInsets insets;

    public InsetsState(WindowInsets insets) {
        this.insets = insets;
    }
}
