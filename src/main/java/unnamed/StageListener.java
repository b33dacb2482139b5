package unnamed;

/** CameraX camera-pipe: a listener of a graph's stages, with the source it reports. */
public final class StageListener {
    public final StageNode node;
    private final Object source;

    public StageListener(StageNode node, Object source) {
        this.node = node;
        this.source = source;
    }

    public Object source() {
        return source;
    }
}
