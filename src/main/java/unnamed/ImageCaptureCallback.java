package unnamed;

/** CameraX: the callback of one image capture request. */
public interface ImageCaptureCallback {
}
