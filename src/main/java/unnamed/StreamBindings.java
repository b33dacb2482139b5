package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** CameraX camera-pipe: which surface each stream of a graph is bound to. */
public final class StreamBindings {
    public final Map<StreamHandle, DeferrableSurface> bindings = new ConcurrentHashMap<>();

    public void bind(StreamHandle stream, DeferrableSurface surface, CameraGraphHandle graph) {
        bindings.put(stream, surface);
    }
}
