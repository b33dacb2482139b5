package unnamed;

/** CameraX: metadata with no capture values, for images that bring none. */
public final class ConstantMetadata implements CaptureMetadata {
    public final int kind;

    public ConstantMetadata(int kind) {
        this.kind = kind;
    }
}
