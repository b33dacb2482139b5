package unnamed;

/** media3 muxer: the muxer wrapper, its state holder. */
public final class MuxerWrapper {
    public final Object state;

    public MuxerWrapper(MuxerState holder) {
        this.state = holder;
    }
}
