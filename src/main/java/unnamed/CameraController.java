package unnamed;

/** CameraX camera-pipe: runs or stops the camera of a graph. */
public final class CameraController {
    public volatile boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void stop() {
        setRunning(false);
    }

    /** Starts the controller through its run step (CameraTaskLambda kind 3). */
    public static void runSchedule(CameraController controller) {
        new CameraTaskLambda(controller, null, 3).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
