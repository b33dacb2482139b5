package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * CameraX camera-pipe: a use case camera's session configuration: its readiness, the use case state, the surfaces to
 * set up, and the surfaces whose requests failed.
 */
public final class StateHolder {
    public final MutableStateFlow<Readiness> readiness;
    public final MutableStateFlow<UseCaseState> state;
    public final MutableStateFlow<List<DeferrableSurface>> surfaces;
    public final List<DeferrableSurface> failed = new CopyOnWriteArrayList<>();

    public StateHolder(Readiness readiness, UseCaseState state, List<DeferrableSurface> surfaces) {
        this.readiness = StateFlowKt.MutableStateFlow(readiness);
        this.state = StateFlowKt.MutableStateFlow(state);
        this.surfaces = StateFlowKt.MutableStateFlow(surfaces);
    }

    /** Marks the request of a surface that could not be set up as failed. */
    public void markFailed(DeferrableSurface surface) {
        failed.add(surface);
    }
}
