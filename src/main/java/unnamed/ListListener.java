package unnamed;

import java.util.List;

/** CameraX camera-pipe's completion listeners, by kind (11: release the use counts of the surfaces set up). */
public final class ListListener implements Runnable {
    private final int kind;
    private final Object target;

    public ListListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 11) {
            DeferrableSurfaces.decrementAll((List<DeferrableSurface>) target);
        }
    }
}
