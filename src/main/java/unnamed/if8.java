package unnamed;

import android.net.Uri;

import java.io.File;

/** Kotlin's Uri.toFile. */
public final class if8 {
    private if8() {}

    public static File f(Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            throw new IllegalArgumentException("Uri lacks 'file' scheme: " + uri);
        }
        return new File(uri.getPath());
    }
}
