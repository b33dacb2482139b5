package unnamed;

/** CameraX: a deferrable surface was used after it was closed. */
public final class SurfaceClosedException extends Exception {
    public final DeferrableSurface surfaceKey;

    public SurfaceClosedException(String message, DeferrableSurface surfaceKey) {
        super(message);
        this.surfaceKey = surfaceKey;
    }
}
