package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class FlowEmitJob(
	private val transform: suspend (Any?) -> Any?
) {
	// Emits the transformed value to the collector.
	suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
		// The transform runs before emit, so a throwing transform emits nothing.
		collector.emit(transform(value))
	}
}
