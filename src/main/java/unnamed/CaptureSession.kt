package unnamed

/** CameraX camera-pipe: the camera's capture session: one still from the camera for each command. */
class CaptureSession(private val camera: () -> ByteArray) {
    @Volatile var level: Int = 0

    suspend fun capture(
        commands: List<CaptureCommand>,
        type: Int,
        settings: CaptureSettings,
        enableTorch: Int,
        transformBase64: Int,
        zoomLevel: Int,
    ): List<Any?> = commands.map { camera() }
}
