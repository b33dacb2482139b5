package unnamed;

/** CameraX: a camera's information. */
public interface CameraInfoInternal {
}
