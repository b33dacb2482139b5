package unnamed;

/** CameraX: tells whether a camera's profiles support a size. */
public interface ah7 {
    boolean h0(int width, int height);
}
