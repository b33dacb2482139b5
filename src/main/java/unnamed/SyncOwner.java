package unnamed;

/** CameraX camera-pipe: brings a started graph's camera controller into step with it. */
public final class SyncOwner {
    public final Object lock = new Object();
    public CameraController controller;

    /** Runs the controller, when there is one; the caller holds the lock. */
    public void sync() {
        if (controller != null) {
            controller.setRunning(true);
        }
    }
}
