package unnamed;

/** CameraX camera-pipe: the id of one output stream of a camera graph. */
public final class StreamHandle {
    public final int id;

    public StreamHandle(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Stream-" + id;
    }
}
