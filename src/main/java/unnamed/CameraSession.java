package unnamed;

/** CameraX camera-pipe: the camera's capture session; once closed it takes no more requests. */
public final class CameraSession implements SessionHandle {
    public volatile boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
