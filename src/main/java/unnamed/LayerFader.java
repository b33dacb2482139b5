/*
 * A Drawable that stacks its layers and fades each one's alpha toward 255 when layersOn is true
 * and toward 0 when false. Setting transitionState to 0 makes the next draw take a snapshot of the
 * current alphas and the time. Later draws interpolate linearly and keep asking for redraws until
 * every layer reaches its target.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Layers drawn bottom to top, each faded in when turned on and out when turned off over fadeDuration ms.
 * transitionState: 0 starting, 1 running, 2 done. Changes inside a batch (invalidateLocks > 0) redraw once at its end.
 */
public final class LayerFader extends Drawable {
    public final Drawable[] layers;
    public final boolean[] layersOn;
    public final DrawableSlot[] layerSlots;
    public int fadeDuration;
    /**
     * Starts at 2 with every alpha 0, so nothing is drawn until a transition or finishTransition
     * sets the alphas.
     */
    public int transitionState = 2;
    /**
     * While this is above 0, invalidateSelf does nothing; endBatch lowers it by one and then asks
     * for a redraw, which goes through only once it is back at 0.
     */
    public int invalidateLocks;
    /**
     * The alphas when the current transition began, used as the starting points of the
     * interpolation.
     */
    private final int[] startAlphas;
    private final int[] alphas;
    private long startMs;

    public LayerFader(Drawable[] layers) {
        this.layers = layers;
        this.layersOn = new boolean[layers.length];
        this.layerSlots = new DrawableSlot[layers.length];
        this.startAlphas = new int[layers.length];
        this.alphas = new int[layers.length];
    }

    public Drawable getLayer(int index) {
        return layers[index];
    }

    /**
     * The new drawable takes the fader's current bounds at once, because onBoundsChange only runs
     * when the fader's own bounds change.
     */
    public Drawable setLayer(int index, Drawable drawable) {
        Drawable old = layers[index];
        layers[index] = drawable;
        if (drawable != null) {
            drawable.setBounds(getBounds());
        }
        invalidateSelf();
        return old;
    }

    /**
     * Jumps to the end: each alpha takes its target at once and no further frames are requested.
     */
    public void finishTransition() {
        transitionState = 2;
        for (int i = 0; i < layers.length; i++) {
            alphas[i] = layersOn[i] ? 255 : 0;
        }
        invalidateSelf();
    }

    public void endBatch() {
        invalidateLocks--;
        invalidateSelf();
    }

    @Override
    public void invalidateSelf() {
        if (invalidateLocks == 0) {
            super.invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done = true;
        // The snapshot starts from the current alphas, so a fade that begins mid-fade goes on from
        // where the layers are.
        if (transitionState == 0) {
            System.arraycopy(alphas, 0, startAlphas, 0, alphas.length);
            startMs = SystemClock.uptimeMillis();
            transitionState = 1;
        }
        if (transitionState == 1) {
            // Progress from 0 to 1, capped at 1; a zero duration goes straight to the targets. For
            // example, 100 ms into a 200 ms fade from 0 to 255 gives a ratio of 0.5 and an alpha
            // of (int) 127.5 = 127.
            float ratio = fadeDuration == 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - startMs) / (float) fadeDuration);
            for (int i = 0; i < layers.length; i++) {
                int target = layersOn[i] ? 255 : 0;
                alphas[i] = (int) (startAlphas[i] + (target - startAlphas[i]) * ratio);
                // At a ratio of 1 each alpha equals its target exactly, so the transition ends on
                // that frame.
                done &= alphas[i] == target;
            }
            if (done) {
                transitionState = 2;
            }
        }
        for (int i = 0; i < layers.length; i++) {
            // Layers are drawn from index 0 upward; null layers and layers at alpha 0 are skipped.
            if (layers[i] != null && alphas[i] > 0) {
                layers[i].setAlpha(alphas[i]);
                layers[i].draw(canvas);
            }
        }
        // Requests the next frame while the fade is still running; inside a batch this request is
        // dropped.
        if (!done) {
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        for (Drawable layer : layers) {
            if (layer != null) {
                layer.setBounds(bounds);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable layer : layers) {
            if (layer != null) {
                layer.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
