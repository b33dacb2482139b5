// Stands in for Expo's image loader interface: loads an image by URL, as a future.
package expo.modules.interfaces.imageloader;

import android.graphics.Bitmap;
import java.util.concurrent.Future;

public interface ImageLoaderInterface {
    Future<Bitmap> loadImageForManipulationFromURL(String url);
}
