package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** CameraX: the features a camera supports and a size per config; empty when none. */
public final class ef4 {
    public final Set features;
    public final Map sizes;

    public ef4() {
        this(Collections.emptySet(), Collections.emptyMap());
    }

    public ef4(Set features, Map sizes) {
        this.features = features;
        this.sizes = sizes;
    }
}
