package unnamed;

import java.util.LinkedHashMap;

/** Expo's legacy module registry: the registered modules by their interface class. */
public final class LegacyModuleRegistry {
    public final LinkedHashMap<Class<?>, Object> modules = new LinkedHashMap<>();
}
