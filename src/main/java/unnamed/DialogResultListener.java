/*
 * Reports a dialog's outcome to a React callback at most once. A button click sends
 * "buttonClicked" with the button index, and a dismiss sends "dismissed". Whichever arrives first
 * wins, so a dismiss that follows a click is dropped.
 */
package unnamed;

import android.content.DialogInterface;

import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.dialog.DialogModule;

public final class DialogResultListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final DialogModule module;
    public final Callback callback;

    // Set once the callback has been invoked, so it fires at most once.
    public boolean handled;

    public DialogResultListener(DialogModule dialogModule, Callback callback) {
        this.module = dialogModule;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // When the React instance is inactive the event is skipped without setting handled, so a
        // later click or dismiss can still report.
        if (this.handled || !this.module.getReactApplicationContext().hasActiveReactInstance()) {
            return;
        }
        this.callback.invoke("buttonClicked", Integer.valueOf(i));
        this.handled = true;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.handled || !this.module.getReactApplicationContext().hasActiveReactInstance()) {
            return;
        }
        this.callback.invoke("dismissed");
        this.handled = true;
    }
}
