package unnamed;

/** CameraX: image information that carries capture metadata. */
public class HasMetadata {
    public final CaptureMetadata metadata;

    public HasMetadata(CaptureMetadata metadata) {
        this.metadata = metadata;
    }
}
