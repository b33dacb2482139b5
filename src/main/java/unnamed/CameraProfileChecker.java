package unnamed;

/** CameraX: tells whether a camera's profiles support a size. */
public interface CameraProfileChecker {
    boolean isSizeSupported(int width, int height);
}
