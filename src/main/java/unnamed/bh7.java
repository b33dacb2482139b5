package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** CameraX: the profile checkers known per camera id. */
public final class bh7 {
    public static final Map<String, ah7> checkers = new ConcurrentHashMap<>();

    private bh7() {}

    public static ah7 a(String cameraId) {
        return checkers.get(cameraId);
    }
}
