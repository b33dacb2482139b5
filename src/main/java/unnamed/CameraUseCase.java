package unnamed;

import kotlin.Lazy;

/** CameraX camera-pipe: a use case camera: its close guard, graph, session configuration, surfaces and repository. */
public final class CameraUseCase {
    public final CloseGuard closeGuard = new CloseGuard();
    public final CameraGraphBuilder graphHolder;
    public final Lazy<StateHolder> stateHolder;
    public final Lazy<SurfaceManager> surfaceManager;
    public final Lazy<Object> repository;

    public CameraUseCase(CameraGraphBuilder graphHolder, Lazy<StateHolder> stateHolder,
            Lazy<SurfaceManager> surfaceManager, Lazy<Object> repository) {
        this.graphHolder = graphHolder;
        this.stateHolder = stateHolder;
        this.surfaceManager = surfaceManager;
        this.repository = repository;
    }
}
