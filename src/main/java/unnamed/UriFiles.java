package unnamed;

import android.net.Uri;

import java.io.File;

/** androidx core-ktx's Uri.toFile: the file of a file: URI. */
public final class UriFiles {
    private UriFiles() {}

    public static File toFile(Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            throw new IllegalArgumentException("Uri lacks 'file' scheme: " + uri);
        }
        return new File(uri.getPath());
    }
}
