package unnamed;

import java.util.List;

/** CameraX: a stream config and its sizes in preference order. */
public final class SizedStreamConfig {
    public final List sizes;

    public SizedStreamConfig(List sizes) {
        this.sizes = sizes;
    }
}
