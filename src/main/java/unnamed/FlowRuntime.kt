package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.withContext

/** Shared between a flow's collectors: set once the condition first failed. */
class FlowState {
    @JvmField
    var done: Boolean = false
}

/** A mutable holder shared by lambdas. */
class ValueRef(@JvmField var value: Any?)

object ThreadContexts {
    /** The number of thread-context elements in the context. */
    @JvmStatic
    fun elementCount(context: CoroutineContext): Any = context.fold(0) { count, element ->
        if (element is ThreadContextElement<*>) count + 1 else count
    }
}

object UndispatchedCalls {
    /** Runs block(value) in the context; with the caller's dispatcher it runs on without dispatching. */
    suspend fun callWithContext(context: CoroutineContext, value: Any?, countOrElement: Any?, block: suspend (Any?) -> Unit) {
        withContext(context) { block(value) }
    }
}

/** Something polled by a PollingLoop. */
interface Poller {
    suspend fun poll()
}
