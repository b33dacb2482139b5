package unnamed;

/** CameraX camera-pipe: brings a started graph's camera controller into step with it. */
public final class SyncOwner {
    public final Object lock = new Object();
    public CameraController controller;
    public final SyncHost host = new SyncHost();
    public ManagerHolder manager;
    public SyncState state = SyncState.STOPPED;
    private boolean closed;

    /** Runs the controller, when there is one; the caller holds the lock. */
    public void sync() {
        if (controller != null) {
            controller.setRunning(true);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
        state = SyncState.STOPPED;
    }

    public void start() {
        state = SyncState.STARTED;
        sync();
    }

    /** Brings the owner back to its stopped state before a restart. */
    public static void reset(SyncOwner owner) {
        owner.state = SyncState.STOPPED;
    }

    /** The queues the owner's sync runnables are posted to. */
    public static final class SyncHost {
        public final SyncQueue updates = new SyncQueue();
        public final SyncQueue states = new SyncQueue();
    }

    public static final class SyncQueue {
        public final Poster x = new Poster();
    }
}
