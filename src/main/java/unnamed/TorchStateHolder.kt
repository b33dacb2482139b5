package unnamed

/** CameraX camera-pipe: the torch state (1: on), turned on again where a capture closed it. */
class TorchStateHolder(@Volatile var torch: Int?) {
    val state = ObservableValue { torch }
    @Volatile var restoredCaptures: List<Any?>? = null

    suspend fun restoreAfterCapture(results: List<Any?>) {
        restoredCaptures = results
        torch = 1
    }
}
