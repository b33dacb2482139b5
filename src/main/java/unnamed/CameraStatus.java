package unnamed;

/** CameraX: the status a camera reports. */
public abstract class CameraStatus {
}
