package unnamed;

import java.util.ArrayList;

/** media3 muxer: the sorted track list. */
public final class SortedTrackList {
    public final ArrayList tracks = new ArrayList();
}
