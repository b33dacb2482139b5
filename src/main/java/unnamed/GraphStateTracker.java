package unnamed;

/** CameraX camera-pipe: the current graph of a use case camera and its state, changed under the lock. */
public final class GraphStateTracker {
    public final Object lock = new Object();
    public CameraGraphHandle graph;
    public CameraGraphState state = CameraGraphState.CLOSED;

    /** Moves the state on; the caller holds the lock. */
    public void transition(CameraGraphState next, Throwable cause) {
        state = next;
    }
}
