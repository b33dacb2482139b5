package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** An event registry: per event key, the handlers by owner. */
public final class EventHandlerRegistry {
    public final Map<Object, Map<Object, Object>> handlers = new LinkedHashMap<>();
}
