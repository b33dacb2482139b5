package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A step run on a server session: kind 0 reports the account's messaging state (user, device, Message PIN) as
 * JSON; kind 2 syncs its E2EE machine with the server (opening it on first use).
 */
class ServerSessionTask(
    private val session: ServerSession,
    private val argument: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> session.status()
        else -> {
            val crypto = session.cryptoSession()
            session.crypto.syncAll(crypto)
            null
        }
    }
}
