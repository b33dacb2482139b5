package unnamed;

/** CameraX camera-pipe: the options of a submitted capture request. */
public final class CaptureOptions {
}
