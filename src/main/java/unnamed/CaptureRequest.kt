package unnamed

/** CameraX camera-pipe: a capture request of a session, its target type and flag. */
data class CaptureRequest(val session: CaptureSession, val targetType: Int, val flag: Int)
