package unnamed;

import java.util.List;

/** CameraX: use counts of several deferrable surfaces at once. */
public final class DeferrableSurfaces {
    private DeferrableSurfaces() {}

    /** Counts each surface in use; if one is closed, the ones counted before it are released again. */
    public static void incrementAll(List<DeferrableSurface> surfaces) throws SurfaceClosedException {
        int counted = 0;
        try {
            for (DeferrableSurface surface : surfaces) {
                surface.incrementUseCount();
                counted++;
            }
        } catch (SurfaceClosedException e) {
            decrementAll(surfaces.subList(0, counted));
            throw e;
        }
    }

    public static void decrementAll(List<DeferrableSurface> surfaces) {
        for (DeferrableSurface surface : surfaces) {
            surface.decrementUseCount();
        }
    }
}
