package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** CameraX: the device quirks that apply, by class. */
public final class QuirkRegistry {
    public static final Map<Class<?>, Object> quirks = new ConcurrentHashMap<>();

    private QuirkRegistry() {}
}
