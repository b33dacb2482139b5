package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

/** CameraX camera-pipe: builds a use case camera's graph once, and maps its surfaces to the graph's streams. */
public final class CameraGraphBuilder {
    public final GraphRef graphRef = new GraphRef();
    public final GraphStateTracker state = new GraphStateTracker();
    public final Lazy<Map<DeferrableSurface, StreamHandle>> surfaceToStreamMap;
    private final CameraController controller;
    private CameraGraphHandle graph;

    public CameraGraphBuilder(Lazy<Map<DeferrableSurface, StreamHandle>> surfaceToStreamMap, CameraController controller) {
        this.surfaceToStreamMap = surfaceToStreamMap;
        this.controller = controller;
    }

    /** The graph, made on the first call; its sync runs the controller. */
    public synchronized CameraGraphHandle build() {
        if (graph == null) {
            graph = new CameraGraphHandle();
            graph.syncOwner.controller = controller;
        }
        return graph;
    }

    public List<StreamHandle> streamsFor(Collection<DeferrableSurface> surfaces) {
        List<StreamHandle> streams = new ArrayList<>();
        for (DeferrableSurface surface : surfaces) {
            StreamHandle stream = surfaceToStreamMap.getValue().get(surface);
            if (stream != null) {
                streams.add(stream);
            }
        }
        return streams;
    }
}
