package unnamed;

/** media3 muxer: a track or sample the muxer can't take. */
public final class MuxerException extends Exception {
    public MuxerException(String message) {
        super(message);
    }
}
