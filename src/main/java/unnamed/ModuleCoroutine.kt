package unnamed

internal class ModuleCoroutine(
	private val owner: LatestTransformFlow,
	private val collector: ValueCollector
) {
	// Runs the owner's transform for a single upstream value.
	suspend fun transformValue(value: Any?) {
		owner.transform(collector, value)
	}

	// Collects the upstream values within the given scope.
	suspend fun collectUpstream(scope: TaskScope) {
		// One flag, starting false, is shared by the collector across all upstream values.
		val previousJob = ValueRef(false)
		owner.upstream.collect(LatestValueCollector(previousJob, scope, owner, collector))
	}
}
