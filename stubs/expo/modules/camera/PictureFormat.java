// Stands in for expo-camera's picture format record: the image type a picture is written as.
package expo.modules.camera;

public enum PictureFormat {
    JPG("jpg"),
    PNG("png");

    private final String extension;

    PictureFormat(String extension) {
        this.extension = extension;
    }

    public String toExtension() {
        return extension;
    }
}
