package unnamed;

/** expo-camera: what the camera reported of a capture, kept with a picture reference. */
public final class ImageMetadata {
    public final int rotationDegrees;
    public final long timestamp;

    public ImageMetadata(int rotationDegrees, long timestamp) {
        this.rotationDegrees = rotationDegrees;
        this.timestamp = timestamp;
    }
}
