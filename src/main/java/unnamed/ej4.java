package unnamed;

/** media3 muxer: a track or sample the muxer can't take. */
public final class ej4 extends Exception {
    public ej4(String message) {
        super(message);
    }
}
