/*
 * Builds and shows a popup for a MenuModel next to an anchor view. createPopup creates the popup
 * lazily and picks a cascading or standard style from the smaller of the real screen's width and
 * height. It then copies the controller's current settings into the popup. showAt positions and
 * shows that popup. dismiss drops the cached popup, so the next show rebuilds it with whatever
 * settings hold at that time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.nous.rsq.R;

public class MenuPopupController {
   /**
    * Copied into the popup only when it is built, but showAt reads it again on every call to
    * decide the right-edge adjustment.
    */
   public int gravity = Gravity.START;
   /**
    * Handed to setForceShowIcon when the popup is built; showAt takes its overlap setting from its
    * own argument.
    */
   public boolean overlapAnchor;
   public final boolean showOverflow;
   public final Context context;
   public final int popupStyleRes;
   public final MenuModel menu;

   public PopupMenuBase popup;
   public PresenterCallback presenterCallback;
   public PopupWindow.OnDismissListener dismissListener;
   public View anchorView;

   public MenuPopupController(Context context, MenuModel menu, View view, boolean showOverflow, int popupStyleRes, int defStyleRes) {
      this.context = context;
      this.menu = menu;
      this.anchorView = view;
      this.showOverflow = showOverflow;
      this.popupStyleRes = popupStyleRes;
   }

   /**
    * The cached popup is cleared before the listener runs, so a listener that shows the menu again
    * gets a freshly built popup.
    */
   public void dismiss() {
      this.popup = null;
      PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
      if (onDismissListener != null) {
         onDismissListener.onDismiss();
      }
   }

   public final PopupMenuBase createPopup() {
      if (this.popup == null) {
         WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
         Display display = windowManager.getDefaultDisplay();
         Point point = new Point();
         display.getRealSize(point);
         PopupMenuBase menuPopup;
         // For a 1080x2340 real screen the smaller side is 1080 px; the cascading popup is used
         // when that is at least the resource dimension in pixels.
         if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
            menuPopup = new CascadingPopup(this.context, this.anchorView, this.popupStyleRes, this.showOverflow);
         } else {
            menuPopup = new StandardPopup(this.context, this.menu, this.anchorView, this.popupStyleRes, this.showOverflow);
         }
         menuPopup.addMenu(this.menu);
         menuPopup.setListener(this.touchInterceptor);
         menuPopup.setAnchorView(this.anchorView);
         menuPopup.setCallback(this.presenterCallback);
         menuPopup.setForceShowIcon(this.overlapAnchor);
         menuPopup.setGravity(this.gravity);
         this.popup = menuPopup;
      }
      return this.popup;
   }

   /**
    * Although declared after the constructor, this initializer runs during construction, so the
    * listener exists before createPopup hands it to the popup.
    */
   public final PopupListener touchInterceptor = new PopupListener(this);

   public final boolean isShowing() {
      ShowablePopup showable = this.popup;
      return showable != null && showable.isShowing();
   }

   public final void showAt(int x, int y, boolean adjustForAnchor, boolean overlapAnchor) {
      PopupMenuBase popup = this.createPopup();
      popup.setOverlapAnchor(overlapAnchor);
      if (adjustForAnchor) {
         // When gravity resolves to right for the anchor's layout direction, x is shifted left by
         // the anchor's width before it becomes the horizontal offset.
         if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x -= this.anchorView.getWidth();
         }
         popup.setHorizontalOffset(x);
         popup.setVerticalOffset(y);
         // Half of 48 dp in pixels: at density 2.0 this is 48*2/2 = 48, so the epicenter is a
         // 96-pixel square centred on (x, y).
         int dp2pxOffset = (int) ((this.context.getResources().getDisplayMetrics().density * (float) 48) / 2.0F);
         popup.epicenterBounds = new Rect(x - dp2pxOffset, y - dp2pxOffset, x + dp2pxOffset, y + dp2pxOffset);
      }
      popup.show();
   }
}
