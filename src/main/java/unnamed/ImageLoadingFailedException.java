package unnamed;

import expo.modules.kotlin.exception.CodedException;
import java.io.File;

/** Expo: an image that could not be loaded from a file. */
public final class ImageLoadingFailedException extends CodedException {
    public ImageLoadingFailedException(File file, Throwable cause) {
        super("Could not load the image: " + file, cause);
    }
}
