package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** CameraX camera-pipe: a camera graph's stage and the listeners told of it. */
public final class GraphStartNotifier {
    public final AtomicReference<GraphStage> state = new AtomicReference<>();
    public final List<StageListener> listeners = new CopyOnWriteArrayList<>();
}
