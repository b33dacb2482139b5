package unnamed;

/** CameraX camera-pipe: runs or stops the camera of a graph. */
public final class CameraController {
    public volatile boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }
}
