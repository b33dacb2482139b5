package unnamed

import kotlinx.coroutines.CoroutineScope

/** Blocking work on a server session, run in an IO context; kind 2 closes the session's E2EE machine. */
class SuspendTask(
    private val session: ServerSession,
    private val argument: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            else -> session.close()
        }
        return null
    }
}
