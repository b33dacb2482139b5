package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** An event registry: per event key, the handlers by owner. */
public final class he5 {
    public final Map<Object, Map<Object, Object>> d = new LinkedHashMap<>();
}
