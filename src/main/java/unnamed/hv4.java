package unnamed;

import java.util.Map;

/** Expo: one introspected annotation: its class X and values y. */
public final class hv4 {
    public final Object X;
    public final Object y;

    public hv4(Class<?> type, Map<String, Object> values) {
        this.X = type;
        this.y = values;
    }
}
