package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** CameraX: the features a camera supports and a size per config; empty when none. */
public final class FeatureSupportResult {
    public final Set features;
    public final Map sizes;

    public FeatureSupportResult() {
        this(Collections.emptySet(), Collections.emptyMap());
    }

    public FeatureSupportResult(Set features, Map sizes) {
        this.features = features;
        this.sizes = sizes;
    }
}
