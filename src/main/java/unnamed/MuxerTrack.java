package unnamed;

/** media3 muxer: a track: its index and format. */
public final class MuxerTrack {
    public final int id;
    public final MediaFormatInfo format;

    public MuxerTrack(int id, MediaFormatInfo format) {
        this.id = id;
        this.format = format;
    }
}
