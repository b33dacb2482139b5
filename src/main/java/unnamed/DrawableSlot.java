package unnamed;

import android.graphics.drawable.Drawable;

/** A place holding one drawable; setDrawable returns the one it replaced. */
public interface DrawableSlot {
    Drawable getDrawable();

    Drawable setDrawable(Drawable drawable);
}
