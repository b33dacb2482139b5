package unnamed;

import java.util.ArrayList;
import java.util.List;

/** media3 muxer: the MP4 writer: its metadata entries, track list X, next track index k0 and tracks Y. */
public final class ph4 {
    public final List<o54> metadata = new ArrayList<>();
    public final th4 X = new th4();
    public int k0;
    public final List Y = new ArrayList();

    public void b(o54 entry) {
        metadata.add(entry);
    }
}
