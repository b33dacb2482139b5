package unnamed;

/** media3 muxer: whether writing has started (x) and the muxer (Y). */
public final class g01 {
    public boolean x;
    public final Object Y;

    public g01(ph4 muxer) {
        this.Y = muxer;
    }
}
