package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** CameraX: the stream configs offered, in order. */
public final class pc5 {
    public static final Collection i = new ArrayList();

    private pc5() {}
}
