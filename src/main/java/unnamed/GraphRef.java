package unnamed;

/** CameraX camera-pipe: the graph a use case camera currently uses. */
public final class GraphRef {
    public volatile CameraGraphHandle graph;
}
