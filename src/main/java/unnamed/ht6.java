package unnamed;

/** CameraX: the stream use case check of one camera a. */
public final class ht6 {
    public final li0 a;

    public ht6(li0 cameraInfo) {
        this.a = cameraInfo;
    }
}
