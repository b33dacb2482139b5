package unnamed;

import java.io.File;

/** Expo: an image that could not be loaded from a file. */
public final class pq1 extends rc3 {
    public pq1(File file, Throwable cause) {
        super("Could not load the image: " + file, cause);
    }
}
