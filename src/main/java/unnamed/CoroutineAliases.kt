package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** The coroutine types the merged pieces name: kotlin's and kotlinx-coroutines' own. */
typealias Resumable = Continuation<Any?>
typealias ScopeHandle = CoroutineScope
typealias TaskScope = CoroutineScope
typealias ValueCollector = FlowCollector<Any?>
