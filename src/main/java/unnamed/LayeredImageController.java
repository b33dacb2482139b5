/*
 * Builds and drives a seven-layer drawable stack for one image. Slot 0 has no scale mode; slots 1
 * to 5 hold the placeholder, actual image, progress, retry and failure branches, each wrapped with
 * its own scale mode; slot 6 stays empty. The slots go into a LayerFader, which is rounded at the
 * root and wrapped in a TopLevelDrawable. State changes switch layers through layersOn, with
 * invalidateLocks raised before the changes and endBatch called after them. The real image lives
 * in imageWrapper, whose delegate setImage swaps without rebuilding the stack.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Trace;

import java.util.Arrays;
import java.util.Objects;

public final class LayeredImageController implements ImageHierarchy {
   public final ColorDrawable emptyDrawable = new ColorDrawable(0);
   public final Resources resources;
   public RoundingOptions roundingOptions;
   public final DelegatingDrawable imageWrapper;
   public final LayerFader layers;
   public final TopLevelDrawable topLevelDrawable;

   public LayeredImageController(HierarchyOptions options) {
      Trace.isEnabled();
      this.resources = options.resources;
      this.roundingOptions = options.roundingOptions;
      // Starts with the transparent emptyDrawable, so layer 2 holds a drawable before any image is
      // set.
      this.imageWrapper = new DelegatingDrawable(this.emptyDrawable);
      // Layer 6 stays empty.
      Drawable[] drawables = new Drawable[7];
      drawables[0] = this.buildBranch(null);
      drawables[1] = this.buildBranch(options.placeholderScaleMode);
      StandardScaleMode imageScaleMode = options.imageScaleMode;
      this.imageWrapper.setColorFilter(null);
      drawables[2] = DrawableWrapping.wrapScaled(this.imageWrapper, imageScaleMode);
      drawables[3] = this.buildBranch(options.progressScaleMode);
      drawables[4] = this.buildBranch(options.retryScaleMode);
      drawables[5] = this.buildBranch(options.failureScaleMode);
      this.layers = new LayerFader(drawables);
      // The fader starts with a fade duration of 300, and a transitionState of 1 is set back to 0
      // before the first reset.
      this.layers.fadeDuration = 300;
      if (this.layers.transitionState == 1) {
         this.layers.transitionState = 0;
      }

      // Rounding is applied here once at the root over all layers, while buildBranch and setImage
      // apply leaf rounding to single drawables.
      Drawable rounded = DrawableWrapping.applyRootRounding(this.layers, this.roundingOptions);
      TopLevelDrawable topLevel = new TopLevelDrawable(Objects.requireNonNull(rounded));
      topLevel.visibilityCallback = null;
      this.topLevelDrawable = topLevel;
      this.topLevelDrawable.mutate();
      // Brings the new stack into its starting state, with the placeholder shown and the other
      // branches hidden.
      this.resetLayers();
      Trace.isEnabled();
   }

   /**
    * A branch starts with no drawable of its own: applyLeafRounding gets null, and its result is
    * wrapped with the given scale mode, which is null for layer 0.
    */
   public final Drawable buildBranch(ScaleMode scaleMode) {
      return DrawableWrapping.wrapScaled(DrawableWrapping.applyLeafRounding(null, this.roundingOptions, this.resources), scaleMode);
   }

   /**
    * A negative index is ignored. Every change resets transitionState to 0 before the layer is
    * switched and the fader invalidated.
    */
   public final void showLayer(int index) {
      if (index >= 0) {
         LayerFader layers = this.layers;
         layers.transitionState = 0;
         layers.layersOn[index] = true;
         layers.invalidateSelf();
      }
   }

   /** Hides every layer from the placeholder up to the failure layer. */
   public final void hideBranches() {
      this.hideLayer(1);
      this.hideLayer(2);
      this.hideLayer(3);
      this.hideLayer(4);
      this.hideLayer(5);
   }

   public final void hideLayer(int index) {
      if (index >= 0) {
         LayerFader layers = this.layers;
         layers.transitionState = 0;
         layers.layersOn[index] = false;
         layers.invalidateSelf();
      }
   }

   /**
    * Slots are created lazily and cached in layerSlots, so repeated calls for one index reuse the
    * same LayerSlot. When the slot already holds a ScaledDrawable, that drawable is returned
    * instead of the slot, which is how getScaledLayer tells wrapped layers apart. An index outside
    * 0 to layerSlots.length - 1 fails checkArgument.
    */
   public final DrawableSlot getLayerSlot(int index) {
      LayerFader layers = this.layers;
      DrawableSlot[] slots = layers.layerSlots;
      Checks.checkArgument(index >= 0);
      Checks.checkArgument(index < slots.length);
      if (slots[index] == null) {
         slots[index] = new LayerSlot(layers, index);
      }

      DrawableSlot slot = slots[index];
      slot.getDrawable();
      return slot.getDrawable() instanceof ScaledDrawable ? (ScaledDrawable) slot.getDrawable() : slot;
   }

   public final ScaledDrawable getScaledLayer(int index) {
      DrawableSlot slot = this.getLayerSlot(index);
      if (slot instanceof ScaledDrawable) {
         return (ScaledDrawable) slot;
      }

      // The layer is not yet scaled: setDrawable(EMPTY) detaches and returns the current drawable,
      // which is wrapped with the DEFAULT scale mode and put back, so later calls for this index
      // take the early return.
      StandardScaleMode scaleMode = StandardScaleMode.DEFAULT;
      Drawable drawable = DrawableWrapping.wrapScaled(slot.setDrawable(DrawableWrapping.EMPTY), scaleMode);
      slot.setDrawable(drawable);
      Objects.requireNonNull(drawable, "Child drawable cannot be null after wrapping");
      return (ScaledDrawable) drawable;
   }

   public final void resetLayers() {
      LayerFader layers = this.layers;
      if (layers != null) {
         ++layers.invalidateLocks;
         layers.transitionState = 0;
         // All layers are switched on first, then hideBranches turns off 1 to 5 and layer 1 is
         // shown again, leaving layers 0, 1 and 6 on.
         Arrays.fill(layers.layersOn, true);
         layers.invalidateSelf();
         this.hideBranches();
         this.showLayer(1);
         layers.finishTransition();
         layers.endBatch();
      }
   }

   public final void setImage(Drawable drawable, float progress, boolean immediate) {
      Drawable rounded = DrawableWrapping.applyLeafRounding(drawable, this.roundingOptions, this.resources);
      if (rounded != null) {
         // mutate gives this drawable its own state, so later changes such as its level or color
         // filter do not reach other drawables that share the same constant state.
         rounded.mutate();
      }

      this.imageWrapper.setDelegate(rounded);
      LayerFader layers = this.layers;
      ++layers.invalidateLocks;
      this.hideBranches();
      this.showLayer(2);
      // setProgress runs inside the same batch and may switch layer 3 back on after hideBranches
      // hid it.
      this.setProgress(progress);
      // The transition is finished at once only when immediate is true. Unlike resetLayers, which
      // always finishes it, setImage otherwise leaves the change to the fader.
      if (immediate) {
         layers.finishTransition();
      }

      layers.endBatch();
   }

   public final void setProgress(float progress) {
      Drawable drawable = this.layers.getLayer(3);
      if (drawable == null) {
         return;
      }

      // At or above 0.999 the load counts as done, so the progress drawable is stopped and hidden.
      // Below that it is started and shown.
      if (progress >= 0.999F) {
         if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
         }

         this.hideLayer(3);
      } else {
         if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
         }

         this.showLayer(3);
      }

      // Drawable levels run from 0 to 10000, so progress is scaled by 10000. For example, 0.25
      // gives level 2500 and 0.9996 gives 9996.
      drawable.setLevel(Math.round(progress * 10000.0F));
   }
}
