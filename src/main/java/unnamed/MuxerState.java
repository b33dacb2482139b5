package unnamed;

/** media3 muxer: whether writing has started and the muxer. */
public final class MuxerState {
    public boolean started;
    public final Object muxer;

    public MuxerState(Mp4Writer muxer) {
        this.muxer = muxer;
    }
}
