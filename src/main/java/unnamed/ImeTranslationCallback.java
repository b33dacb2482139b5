/*
 * Keeps a view visually in place while the IME inset animates, then lets it slide into its new
 * layout position. onPrepare records the view's screen top, and onStart measures how far layout
 * moved it and offsets it back by that distance. onProgress eases that offset to zero with the IME
 * animation's fraction, and onEnd clears it. onStart depends on startTop having been set by
 * onPrepare first.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class ImeTranslationCallback extends InsetsAnimationCallback {
   public int startTop;
   public int currentTranslation;
   /**
    * Shared by onPrepare and onStart for getLocationOnScreen; index 1 holds the screen y.
    */
   public final int[] locationBuffer;
   public final View view;

   public ImeTranslationCallback(View view) {
      super(0);
      this.view = view;
      this.locationBuffer = new int[2];
   }

   @Override
   public final void onPrepare(InsetsAnimation animation) {
      View view = this.view;
      int[] location = this.locationBuffer;
      view.getLocationOnScreen(location);
      this.startTop = location[1];
   }

   @Override
   public final InsetsBounds onStart(InsetsAnimation animation, InsetsBounds bounds) {
      View view = this.view;
      int[] location = this.locationBuffer;
      view.getLocationOnScreen(location);
      int endTop = location[1];
      // Example: a top of 1200 before and 800 after gives 400, so the view is drawn 400 px lower,
      // where it started.
      this.currentTranslation = this.startTop - endTop;
      this.view.setTranslationY((float)this.currentTranslation);
      return bounds;
   }

   @Override
   public final InsetsState onProgress(InsetsState insets, List runningAnimations) {
      Iterator iterator = runningAnimations.iterator();

      Object found;
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }
         Object next = iterator.next();
         InsetsAnimation animation = (InsetsAnimation)next;
         // Type mask 8 is the IME inset.
         if ((animation.impl.getTypeMask() & 8) != 0) {
            found = next;
            break;
         }
      } while(true);

      InsetsAnimation imeAnimation = (InsetsAnimation)found;
      // If no running animation has the IME bit, the current translation stays as it is.
      if (imeAnimation != null) {
         int target = this.currentTranslation;
         float translation = Interpolation.lerp(imeAnimation.impl.getInterpolatedFraction(), target, 0);
         this.view.setTranslationY(translation);
      }

      return insets;
   }

   @Override
   public final void onEnd(InsetsAnimation animation) {
      this.view.setTranslationY(0.0F);
   }
}
