package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** CameraX: a feature registry: per source, the entries listed per camera id. */
public final class FeatureRegistry {
    public final Map bySource = new LinkedHashMap();
}
