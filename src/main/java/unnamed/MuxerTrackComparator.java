/*
 * Orders tracks whose sample MIME type starts with "video/" before all others, then by ascending
 * id; for example, ids 2 (video), 0 (audio) and 1 (video) sort as 1, 2, 0.
 */
package unnamed;

import java.util.Comparator;

/** Comparators by kind; kind 14 orders muxer tracks video first, then by index. */
public final class MuxerTrackComparator implements Comparator<Object> {
    public final int kind;

    public MuxerTrackComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        MuxerTrack a = (MuxerTrack) first;
        MuxerTrack b = (MuxerTrack) second;
        boolean aVideo = a.format.sampleMimeType.startsWith("video/");
        boolean bVideo = b.format.sampleMimeType.startsWith("video/");
        if (aVideo != bVideo) {
            return aVideo ? -1 : 1;
        }
        return Integer.compare(a.id, b.id);
    }
}
