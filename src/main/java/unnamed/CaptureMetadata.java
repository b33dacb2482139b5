package unnamed;

/** CameraX: the capture metadata of an image. */
public interface CaptureMetadata {
}
