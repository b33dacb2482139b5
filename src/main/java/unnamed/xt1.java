package unnamed;

/** CameraX: a camera feature, by name. */
public final class xt1 {
    public final String name;

    public xt1(String name) {
        this.name = name;
    }
}
