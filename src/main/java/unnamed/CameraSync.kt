package unnamed

import java.util.concurrent.Executor
import kotlinx.coroutines.delay

/** CameraX camera-pipe: the states of a camera graph's sync owner. */
enum class SyncState { STARTED, STOPPING, STOPPED }

/** Posts runnables to its executor (run in place unless one is given). */
class Poster(@JvmField var executor: Executor = Executor { it.run() }) {
    fun post(runnable: Runnable) = executor.execute(runnable)
}

/** CameraX camera-pipe: the camera manager's event queue. */
class ManagerHolder {
    @JvmField val events = Poster()
}

/** Syncs the owner's controller under its lock (kind 0 for updates, 1 for states). */
class SyncRunnable(private val owner: SyncOwner, private val kind: Int) : Runnable {
    override fun run() {
        synchronized(owner.lock) { owner.sync() }
    }
}

/** Runs the controller snapshot held in [ref], as the owner's sync does. */
class SyncAction(private val kind: Int, private val ref: ValueRef, private val owner: SyncOwner) : Runnable {
    override fun run() {
        (ref.value as CameraController?)?.setRunning(true)
    }
}

/** Waits for the screen flash listener, up to [millis]; true when it completed in time. */
object Timeouts {
    suspend fun awaitCompletion(listener: ScreenFlashListener, millis: Long): Any? =
        kotlinx.coroutines.withTimeoutOrNull(millis) { listener.awaitResult(); true } ?: false
}

/** A task run on the main thread after its delay. */
fun interface TimedTask {
    fun run()
}

suspend fun runTimedAction(task: TimedTask, millis: Long) {
    delay(millis)
    task.run()
}
