package unnamed;

import java.util.Comparator;

/** Comparators by kind; kind 14 orders muxer tracks video first, then by index. */
public final class k00 implements Comparator<Object> {
    public final int kind;

    public k00(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        e37 a = (e37) first;
        e37 b = (e37) second;
        boolean aVideo = a.format.sampleMimeType.startsWith("video/");
        boolean bVideo = b.format.sampleMimeType.startsWith("video/");
        if (aVideo != bVideo) {
            return aVideo ? -1 : 1;
        }
        return Integer.compare(a.id, b.id);
    }
}
