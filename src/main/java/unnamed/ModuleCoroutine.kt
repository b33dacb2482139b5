package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ModuleCoroutine(
	private val owner: LatestTransformFlow,
	private val collector: FlowCollector<Any?>
) {
	// Runs the owner's transform for a single upstream value.
	suspend fun transformValue(value: Any?) {
		owner.transform(collector, value)
	}

	// Collects the upstream values within the given scope.
	suspend fun collectUpstream(scope: CoroutineScope) {
		// One flag, starting false, is shared by the collector across all upstream values.
		val previousJob = ValueRef(false)
		owner.upstream.collect(LatestValueCollector(previousJob, scope, owner, collector))
	}
}
