// Stands in for expo-image's loadAsync options record.
package expo.modules.image.records;

public class ImageLoadOptions {
    public ImageLoadOptions() {
    }
}
