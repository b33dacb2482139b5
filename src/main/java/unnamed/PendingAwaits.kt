package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** awaitAll's state: the deferreds, how many are still running, and whether the caller was resumed. */
class PendingAwaits(val deferreds: Array<out Deferred<*>>) {
    val notCompleted = AtomicInteger(deferreds.size)
    val resumed = AtomicBoolean()
}

/** awaitAll's handler on one deferred: the first failure, or the last completion, resumes the caller once. */
class CompletionNode(
    private val pending: PendingAwaits,
    private val cont: CancellableContinuation<Any?>,
) : (Throwable?) -> Unit {
    var handle: DisposableHandle? = null
    var disposer: NodeDisposer? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            if (pending.resumed.compareAndSet(false, true)) {
                disposer?.disposeAll()
                cont.resumeWith(Result.failure(cause))
            }
        } else if (pending.notCompleted.decrementAndGet() == 0 && pending.resumed.compareAndSet(false, true)) {
            cont.resumeWith(Result.success(pending.deferreds.map { it.getCompleted() }))
        }
    }
}

/** Removes every awaitAll handler once the result is decided or the caller is cancelled. */
class NodeDisposer(private val nodes: Array<CompletionNode>) : (Throwable?) -> Unit {
    fun disposeAll() {
        for (node in nodes) {
            node.handle?.dispose()
        }
    }

    override fun invoke(cause: Throwable?) = disposeAll()
}
