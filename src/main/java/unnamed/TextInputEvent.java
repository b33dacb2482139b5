/*
 * Text input event whose eventType selects both the event name and the data map. Types 0 to 5 wrap
 * a string payload into a small map. Any other type, such as the 6 set by the WritableMap
 * constructor, sends the stored map itself under "topAccessibilityAction". Coalescing is adjusted
 * per type on top of the base class rules.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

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

    /**
     * Sets the same fields as the constructor that takes text first; only the argument order
     * differs.
     */
    public TextInputEvent(int viewId, int surfaceId, String text, int i, boolean ignored) {
        super(viewId, surfaceId);
        this.eventType = i;
        this.payload = text;
    }

    @Override
    public final WritableMap getEventData() {
        // Cases 0 to 5 cast the payload to String, so they rely on a text constructor; for
        // example, type 2 with text "hi" yields {target: view tag, text: "hi"}.
        int i = this.eventType;
        Object obj = this.payload;
        switch (i) {
            case 0:
                WritableMap endEditingData = Arguments.createMap();
                endEditingData.putInt("target", getViewTag());
                endEditingData.putString("text", (String) obj);
                return endEditingData;
            case 1:
                WritableMap keyPressData = Arguments.createMap();
                keyPressData.putString("key", (String) obj);
                return keyPressData;
            case 2:
                WritableMap submitData = Arguments.createMap();
                submitData.putInt("target", getViewTag());
                submitData.putString("text", (String) obj);
                return submitData;
            case 3:
                WritableMap changeTextData = Arguments.createMap();
                changeTextData.putString("text", (String) obj);
                return changeTextData;
            case 4:
                WritableMap searchData = Arguments.createMap();
                searchData.putString("text", (String) obj);
                return searchData;
            case 5:
                WritableMap menuItemData = Arguments.createMap();
                menuItemData.putString("id", (String) obj);
                return menuItemData;
            default:
                // Type 6 and above return the stored map object itself.
                return (WritableMap) obj;
        }
    }

    @Override
    public short getCoalescingKey() {
        int i = this.eventType;
        // Types 3 and 4 all use key 0 instead of the base key; other types keep the base key.
        return (i == 3 || i == 4) ? (short) 0 : super.getCoalescingKey();
    }

    @Override
    public boolean canCoalesce() {
        int i = this.eventType;
        // canCoalesce is false for types 0, 1, 2 and 5; types 3, 4 and 6 defer to the base class.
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
