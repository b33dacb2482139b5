package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A compiled suspend body: resuming runs invokeSuspend with the raw result, then hands its outcome to the
 * completion; finished continuations up the chain run in the same loop.
 */
abstract class BaseContinuation(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun invokeSuspend(result: Any?): Any?

    open fun releaseIntercepted() {}

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param: Any? = result.exceptionOrNull()?.let { ResultUtils.failure(it) } ?: result.getOrNull()
        while (true) {
            val next = current.completion!!
            param = try {
                val outcome = current.invokeSuspend(param)
                if (outcome === COROUTINE_SUSPENDED) return
                outcome
            } catch (e: Throwable) {
                ResultUtils.failure(e)
            }
            current.releaseIntercepted()
            if (next is BaseContinuation) {
                current = next
            } else {
                Dispatching.resumeCancellable(next, param)
                return
            }
        }
    }
}

/** A compiled suspend lambda of the given arity: create binds a fresh instance to its completion. */
abstract class CoroutineLambda(@JvmField val arity: Int, completion: Continuation<Any?>?) : InterceptableContinuation(completion) {
    open fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
}
