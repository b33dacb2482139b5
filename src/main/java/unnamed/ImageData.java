package unnamed;

/** CameraX: a captured image with the transform that goes with it. */
public final class ImageData {
    public final CameraImage image;
    public final TransformInfo transformInfo;

    public ImageData(CameraImage image, TransformInfo transformInfo) {
        this.image = image;
        this.transformInfo = transformInfo;
    }
}
