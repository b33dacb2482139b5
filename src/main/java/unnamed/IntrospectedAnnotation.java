package unnamed;

import java.util.Map;

/** Expo: one introspected annotation: its class (type) and values. */
public final class IntrospectedAnnotation {
    public final Object type;
    public final Object values;

    public IntrospectedAnnotation(Class<?> type, Map<String, Object> values) {
        this.type = type;
        this.values = values;
    }
}
