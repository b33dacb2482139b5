package unnamed;

/** media3 muxer: a track: its index and format. */
public final class e37 {
    public final int id;
    public final zh2 format;

    public e37(int id, zh2 format) {
        this.id = id;
        this.format = format;
    }
}
