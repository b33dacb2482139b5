package unnamed;

import android.widget.PopupWindow;

/** Tells the controller that its popup's window closed, so its next show builds a new one. */
public final class PopupListener implements PopupWindow.OnDismissListener {
    public final MenuPopupController controller;

    public PopupListener(MenuPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        controller.dismiss();
    }
}
