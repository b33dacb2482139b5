package unnamed;

/** CameraX: a camera feature, by name. */
public final class CameraFeature {
    public final String name;

    public CameraFeature(String name) {
        this.name = name;
    }
}
