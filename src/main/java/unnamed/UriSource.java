package unnamed;

import android.net.Uri;

/** A source read from a URI. */
public final class UriSource {
    public final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }
}
