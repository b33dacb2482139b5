package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** transformLatest: each upstream value is transformed, and a new value cancels the previous value's transform. */
class LatestTransformFlow(
    val upstream: Flow<Any?>,
    val transform: suspend (FlowCollector<Any?>, Any?) -> Unit
)

/** Collects upstream for a LatestTransformFlow: cancels and joins the previous transform, then starts one for the value. */
class LatestValueCollector(
    private val previousJob: ValueRef,
    private val scope: CoroutineScope,
    private val owner: LatestTransformFlow,
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (previousJob.value as? Job)?.let {
            it.cancel()
            it.join()
        }
        previousJob.value = scope.launch(start = CoroutineStart.UNDISPATCHED) { owner.transform(collector, value) }
    }
}
