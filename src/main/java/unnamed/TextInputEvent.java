package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Types 0 to 5 are text-input events carrying a String payload. Type 6, from the WritableMap
 * constructor, or any other value is an accessibility action whose payload is passed through as
 * the map.
 */
public final class TextInputEvent extends ResultValue {
    public final int eventType;
    public final Object payload;

    @Override
    public final String getEventName() {
        switch (this.eventType) {
            case 0:
                return "topEndEditing";
            case 1:
                return "topKeyPress";
            case 2:
                return "topSubmitEditing";
            case 3:
                return "topChangeText";
            case 4:
                return "topSearchButtonPress";
            case 5:
                return "topToolbarMenuItemPress";
            default:
                return "topAccessibilityAction";
        }
    }

    public TextInputEvent(int viewId, int surfaceId, String text, int i, boolean ignored) {
        super(viewId, surfaceId);
        this.eventType = i;
        this.payload = text;
    }

    @Override
    public final WritableMap getEventData() {
        int i = this.eventType;
        Object obj = this.payload;
        // Types 0 to 5 cast the payload to String. Any other type requires the payload to be a
        // WritableMap, or the default branch throws ClassCastException.
        switch (i) {
            case 0:
                WritableMap createMap = Arguments.createMap();
                // Only end-editing and submit include the target view tag along with the text.
                createMap.putInt("target", getViewTag());
                createMap.putString("text", (String) obj);
                return createMap;
            case 1:
                WritableMap createMap2 = Arguments.createMap();
                createMap2.putString("key", (String) obj);
                return createMap2;
            case 2:
                WritableMap createMap3 = Arguments.createMap();
                createMap3.putInt("target", getViewTag());
                createMap3.putString("text", (String) obj);
                return createMap3;
            case 3:
                WritableMap createMap4 = Arguments.createMap();
                createMap4.putString("text", (String) obj);
                return createMap4;
            case 4:
                WritableMap createMap5 = Arguments.createMap();
                createMap5.putString("text", (String) obj);
                return createMap5;
            case 5:
                WritableMap createMap6 = Arguments.createMap();
                createMap6.putString("id", (String) obj);
                return createMap6;
            default:
                return (WritableMap) obj;
        }
    }

    @Override
    public short getCoalescingKey() {
        int i = this.eventType;
        // Change-text and search-press events share coalescing key 0. Other types use the
        // superclass key.
        return (i == 3 || i == 4) ? (short) 0 : super.getCoalescingKey();
    }

    @Override
    public boolean canCoalesce() {
        int i = this.eventType;
        // End-editing, key-press, submit and toolbar-menu events are never coalesced, so each one
        // is delivered. Other types defer to the superclass.
        return (i == 0 || i == 1 || i == 2 || i == 5) ? false : super.canCoalesce();
    }

    public TextInputEvent(String text, int viewId, int surfaceId, int eventType) {
        super(viewId, surfaceId);
        this.eventType = eventType;
        this.payload = text;
    }

    public TextInputEvent(WritableMap data, int viewId, int surfaceId) {
        super(viewId, surfaceId);
        this.eventType = 6;
        this.payload = data;
    }
}
