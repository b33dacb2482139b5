/*
 * Starts a suspend lambda in a scope and wraps its Job in AsyncJob, with a bit mask standing in
 * for omitted arguments.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * kotlinx-coroutines' launch, with its defaults (flag 1: context, flag 2: start), for blocks given as suspend lambda
 * objects.
 */
@Suppress("UNCHECKED_CAST")
object ContextRunner {
    /**
     * Passes a null start, so this path always launches with CoroutineStart.DEFAULT.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Function2<*, *, *>, defaults: Int): AsyncJob =
        launchDetached(scope, context, null, block, defaults)

    @JvmStatic
    fun launchDetached(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
                       block: Function2<*, *, *>, defaults: Int): AsyncJob {
        // Bit 1 or a null context adds nothing, leaving only the scope's context.
        val usedContext = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        // Bit 2 or a null start selects DEFAULT; defaults 3 ignores both given values.
        val usedStart = if (defaults and 2 != 0 || start == null) CoroutineStart.DEFAULT else start
        return AsyncJob(scope.launch(usedContext, usedStart, block as suspend CoroutineScope.() -> Unit))
    }
}
