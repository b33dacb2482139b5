package unnamed

/** CameraX camera-pipe: one still capture asked for, with its capture mode. */
class CaptureCommand(val captureMode: Int)
