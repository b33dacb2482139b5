package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** CameraX: the stream configs offered, in order. */
public final class OfferedStreamConfigs {
    public static final Collection configs = new ArrayList();

    private OfferedStreamConfigs() {}
}
