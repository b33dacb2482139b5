package unnamed;

/** CameraX camera-pipe: a capture session that can be closed. */
public interface SessionHandle {
    void close();
}
