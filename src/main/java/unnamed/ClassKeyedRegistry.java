package unnamed;

import java.util.LinkedHashMap;

/** A registry of entries by class. */
public final class ClassKeyedRegistry {
    public final LinkedHashMap<Class<?>, Object> entries = new LinkedHashMap<>();
}
