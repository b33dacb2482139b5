package unnamed;

/** media3 muxer: the muxer wrapper, its state holder c. */
public final class q54 {
    public final Object c;

    public q54(g01 holder) {
        this.c = holder;
    }
}
