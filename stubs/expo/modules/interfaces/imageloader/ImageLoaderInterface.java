// Stands in for Expo's image loader interface: loads an image by URL, as a future.
package expo.modules.interfaces.imageloader;

import unnamed.mg6;

public interface ImageLoaderInterface {
    mg6 b(String url);
}
