package unnamed

/** CameraX camera-pipe: the capture requests of a use case camera. */
interface CaptureRepository {
    fun setLevel(level: Int)

    fun createRequest(targetType: Int, flag: Int): CaptureRequest

    suspend fun captureBundle(
        commands: List<CaptureCommand>,
        type: Int,
        settings: CaptureSettings,
        enableTorch: Int,
        transformBase64: Int,
        zoomLevel: Int,
    ): List<Any?>

    /** How many of the captures asked for may be taken now: at most maxCaptures. */
    fun query(maxCaptures: Int, count: Int): Int = minOf(maxCaptures, count)
}
