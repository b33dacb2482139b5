package unnamed;

/** CameraX's already-completed result (the telemetry registry also keys an encoder by this class). */
public final class MapCapacity {
    private MapCapacity() {}

    /** A result that is already there: each listener runs at once. */
    public static DeferredResult immediateFuture(Object value) {
        return Runnable::run;
    }
}
