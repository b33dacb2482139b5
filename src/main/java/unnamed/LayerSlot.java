/*
 * Maps one index of a LayerFader onto DrawableSlot, so getting and setting go straight to that
 * layer; setting returns the replaced drawable and asks for a redraw.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** One layer of a LayerFader as a DrawableSlot. */
public final class LayerSlot implements DrawableSlot {
    public final LayerFader fader;
    public final int index;

    public LayerSlot(LayerFader fader, int index) {
        this.fader = fader;
        this.index = index;
    }

    @Override
    public Drawable getDrawable() {
        return fader.getLayer(index);
    }

    @Override
    public Drawable setDrawable(Drawable drawable) {
        return fader.setLayer(index, drawable);
    }
}
