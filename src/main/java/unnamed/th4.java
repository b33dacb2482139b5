package unnamed;

import java.util.ArrayList;

/** media3 muxer: the sorted track list c. */
public final class th4 {
    public final ArrayList c = new ArrayList();
}
