/*
 * Implements a FlowCollector with two behaviors chosen by the constructor. In mode 0, values are
 * dropped while transform returns true; the first false sets state.done, and every later value is
 * forwarded unchecked. In mode 1, each value goes to UndispatchedCalls.callWithContext with the
 * stored context. Fields that a mode does not use stay null.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Either forwards values once [transform] first returns false, or emits into a downstream
 * collector under a fixed context without dispatching.
 */
class ConditionalFlowCollector : FlowCollector<Any?> {
    /**
     * Only 0 selects the transform path in emit; any other value takes the context path.
     */
    private val mode: Int
    /**
     * Once its done flag is set, later emits skip transform entirely.
     */
    private val state: FlowState?
    private val downstream: FlowCollector<Any?>?
    private val transform: (suspend (Any?) -> Boolean)?
    private val emitContext: CoroutineContext?
    private val countOrElement: Any?
    private val emitDownstream: (suspend (Any?) -> Unit)?

    constructor(
        state: FlowState,
        downstream: FlowCollector<Any?>,
        transform: suspend (Any?) -> Boolean
    ) {
        mode = 0
        this.state = state
        this.downstream = downstream
        this.transform = transform
        emitContext = null
        countOrElement = null
        emitDownstream = null
    }

    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) {
        mode = 1
        state = null
        this.downstream = null
        transform = null
        this.emitContext = emitContext
        // Computed once per collector and passed unchanged to every callWithContext call.
        countOrElement = ThreadContexts.elementCount(emitContext)
        emitDownstream = { downstream.emit(it) }
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val state = state!!
                val downstream = downstream!!
                if (state.done) {
                    downstream.emit(value)
                    return
                }
                // Example: with transform { it < 3 } and values 1, 2, 3, 1, the values 1 and 2 are
                // dropped, 3 sets done and is emitted, and the final 1 passes without transform.
                if (!transform!!(value)) {
                    state.done = true
                    downstream.emit(value)
                }
            }
            else -> UndispatchedCalls.callWithContext(emitContext!!, value, countOrElement, emitDownstream!!)
        }
    }
}
