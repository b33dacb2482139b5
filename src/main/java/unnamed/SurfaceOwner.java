package unnamed;

import kotlinx.coroutines.CoroutineScope;

/** CameraX camera-pipe: the scope a use case camera's jobs run on. */
public final class SurfaceOwner {
    public final CoroutineScope scope;

    public SurfaceOwner(CoroutineScope scope) {
        this.scope = scope;
    }
}
