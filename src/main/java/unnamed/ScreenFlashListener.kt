package unnamed

import kotlinx.coroutines.CompletableDeferred

/** CameraX: told when the screen flash is shown, so a capture can wait for it. */
class ScreenFlashListener {
    private val done = CompletableDeferred<Unit>()

    fun complete() {
        done.complete(Unit)
    }

    suspend fun awaitResult() {
        done.await()
    }
}
