/*
 * Suspend function object that, when invoked on a coroutine scope, runs configureSurfaces on that
 * scope with the state, manager, surfaces, stream map and graph captured at construction.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** CameraX camera-pipe: the launched set-up of a started graph's surfaces (configureSurfaces). */
class SurfaceSetupBlock(
    private val state: StateHolder,
    private val manager: SurfaceManager,
    private val surfaces: List<DeferrableSurface>,
    private val streams: Map<DeferrableSurface, StreamHandle>,
    private val graph: CameraGraphHandle,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.configureSurfaces(state, manager, surfaces, streams, graph)
    }
}
