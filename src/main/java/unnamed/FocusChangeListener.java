package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** On each focus change in the window, has the module tell JS whether a text input has focus. */
public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
   private final AppNativeModule module;
   private final View root;

   public FocusChangeListener(AppNativeModule module, View root) {
      this.module = module;
      this.root = root;
   }

   @Override
   public void onGlobalFocusChanged(View oldFocus, View newFocus) {
      module.checkFocusedView(root);
   }
}
