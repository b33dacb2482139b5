package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** CameraX camera-pipe's launched blocks, by kind (29: mark the request of a closed surface failed). */
class InstallBlock(
    private val target: Any?,
    private val cause: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 29) {
            (target as StateHolder).markFailed((cause as SurfaceClosedException).surfaceKey)
        }
    }
}
