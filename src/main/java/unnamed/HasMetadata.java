package unnamed;

/** CameraX: image information that carries capture metadata. */
public class HasMetadata {
    public final Metadata2 metadata;

    public HasMetadata(Metadata2 metadata) {
        this.metadata = metadata;
    }
}
