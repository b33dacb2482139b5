/*
 * Carries a drawer's slide offset as an event named topDrawerSlide, whose payload map holds the
 * offset under the key offset, widened from float to double; the view tag and action go to the
 * superclass.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public final class DrawerSlideEvent extends ResultValue {
    public final float offset;

    public DrawerSlideEvent(int drawerViewTag, int action, float offset) {
        super(drawerViewTag, action);
        this.offset = offset;
    }

    @Override
    public WritableMap getEventData() {
        WritableMap event = Arguments.createMap();
        event.putDouble("offset", (double) this.offset);
        return event;
    }

    @Override
    public String getEventName() {
        return "topDrawerSlide";
    }
}
