package unnamed

/** CameraX camera-pipe: the settings a capture bundle is taken with. */
class CaptureSettings
