package unnamed;

import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** CameraX camera-pipe: a camera graph: its start notifier, its shutdown and the surface of each stream. */
public final class CameraGraphHandle {
    public final OnceFlag shutdown = new OnceFlag();
    public final GraphStartNotifier notifier = new GraphStartNotifier();
    public final SyncOwner syncOwner = new SyncOwner();
    public final Map<StreamHandle, Surface> surfaces = new ConcurrentHashMap<>();

    public void setSurface(StreamHandle stream, Surface surface) {
        surfaces.put(stream, surface);
    }

    public void close() {
        shutdown.set();
    }
}
