package unnamed;

import java.util.ArrayList;
import java.util.List;

/** media3 muxer: the MP4 writer: its metadata entries, track list, next track index and tracks. */
public final class Mp4Writer {
    public final List<MdtaMetadataEntry> metadata = new ArrayList<>();
    public final SortedTrackList trackList = new SortedTrackList();
    public int nextTrackIndex;
    public final List tracks = new ArrayList();

    public void addMetadata(MdtaMetadataEntry entry) {
        metadata.add(entry);
    }
}
