package unnamed;

import java.util.LinkedHashMap;

/** A registry of entries by class. */
public final class qy5 {
    public final LinkedHashMap<Class<?>, Object> y = new LinkedHashMap<>();
}
