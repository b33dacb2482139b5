/*
 * Dismiss event for a view on a surface, created with the names "topDismiss" and "onDismiss",
 * whose data map carries one boolean set at construction under "isNativeDismiss".
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public final class DialogDismissEvent extends NamedEvent {
    public final boolean nativeDismiss;

    public DialogDismissEvent(int viewId, int surfaceId, boolean isNativeDismiss) {
        super(viewId, surfaceId, "topDismiss", "onDismiss");
        this.nativeDismiss = isNativeDismiss;
    }

    @Override
    public final WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        data.putBoolean("isNativeDismiss", this.nativeDismiss);
        return data;
    }
}
