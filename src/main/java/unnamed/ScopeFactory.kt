package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/** Child scopes of the calling coroutine. */
object ScopeFactory {
  /** Runs [block] in a child scope; returns when it and every coroutine it launched are done. */
  @JvmStatic suspend fun <T> runScoped(block: suspend CoroutineScope.() -> T): T = coroutineScope(block)

  @JvmStatic fun isActive(scope: CoroutineScope): Boolean = scope.isActive
}
