package unnamed;

/** CameraX: the stream use case check of one camera. */
public final class StreamUseCaseChecker {
    public final CameraInfoInternal cameraInfo;

    public StreamUseCaseChecker(CameraInfoInternal cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
