package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** CameraX: the profile checkers known per camera id. */
public final class CameraProfileCheckers {
    public static final Map<String, CameraProfileChecker> checkers = new ConcurrentHashMap<>();

    private CameraProfileCheckers() {}

    public static CameraProfileChecker forCamera(String cameraId) {
        return checkers.get(cameraId);
    }
}
