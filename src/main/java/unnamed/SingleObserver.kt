package unnamed

import kotlinx.coroutines.CompletableDeferred

/** CameraX camera-pipe: takes one result, for whoever awaits it. */
class SingleObserver {
    val result = CompletableDeferred<Any?>()

    fun complete(value: Any?) {
        result.complete(value)
    }
}
