/*
 * Dispatches one sync step by kind. Kinds 0 and 1 post a SyncRunnable to the host's updates or
 * states queue. Any other kind snapshots the manager and controller under owner.lock and posts a
 * SyncAction only when both are non-null.
 */
package unnamed

internal class SyncCoroutine(
    private val owner: SyncOwner,
    private val kind: Int,
    ) {
    suspend fun invoke() {
        when (kind) {
            0 -> owner.host.updates.x.post(SyncRunnable(owner, 0))
            1 -> owner.host.states.x.post(SyncRunnable(owner, 1))
            else -> {
                val ref = ValueRef(false)
                var lockedManager: ManagerHolder? = null
                var lockedController: CameraController? = null
                // Both fields are read under one lock so they come from the same moment.
                synchronized(owner.lock) {
                    lockedManager  = owner.manager
                    ref.value = owner.controller
                    lockedController  = ref.value as CameraController?
                }
                val manager = lockedManager
                val controller = lockedController
                if (manager != null && controller != null) {
                    manager.events.post(SyncAction(1, ref, owner))
                }
            }
        }
    }
}
