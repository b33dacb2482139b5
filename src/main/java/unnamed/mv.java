package unnamed;

import java.util.List;

/** CameraX: a stream config and its sizes m in preference order. */
public final class mv {
    public final List m;

    public mv(List sizes) {
        this.m = sizes;
    }
}
