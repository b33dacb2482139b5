package unnamed;

import java.util.ArrayList;
import java.util.List;

/** CameraX camera-pipe: the use cases' session state: the repeating request's surfaces and all others. */
public final class UseCaseState {
    /** The surfaces of the repeating request. */
    public static final class RepeatingConfig {
        public final List<DeferrableSurface> surfaces;

        public RepeatingConfig(List<DeferrableSurface> surfaces) {
            this.surfaces = surfaces;
        }
    }

    public final RepeatingConfig repeatingConfig;
    private final List<DeferrableSurface> otherSurfaces;
    public UseCaseStateListener listener;

    public UseCaseState(List<DeferrableSurface> repeatingSurfaces, List<DeferrableSurface> otherSurfaces) {
        this.repeatingConfig = new RepeatingConfig(repeatingSurfaces);
        this.otherSurfaces = otherSurfaces;
    }

    public List<DeferrableSurface> allSurfaces() {
        List<DeferrableSurface> all = new ArrayList<>(repeatingConfig.surfaces);
        all.addAll(otherSurfaces);
        return all;
    }
}
