package unnamed;

import com.facebook.react.bridge.WritableMap;

/**
 * An event a view sends to JS: its name, its body, and the view and surface it comes from. Events of one view with
 * the same name and coalescing key may be merged, the later one kept.
 */
public abstract class ResultValue {
    private final int viewTag;
    private final int surfaceId;

    public ResultValue(int viewTag, int surfaceId) {
        this.viewTag = viewTag;
        this.surfaceId = surfaceId;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public final int getSurfaceId() {
        return surfaceId;
    }

    public abstract String getEventName();

    public WritableMap getEventData() {
        return null;
    }

    public boolean canCoalesce() {
        return true;
    }

    public short getCoalescingKey() {
        return 0;
    }
}
