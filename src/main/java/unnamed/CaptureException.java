package unnamed;

/** CameraX: a capture that failed, with its error code. */
public final class CaptureException extends Exception {
    public final int code;

    public CaptureException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
