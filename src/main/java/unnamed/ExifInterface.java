package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** androidx.exifinterface's ExifInterface: Android's EXIF reader and writer, with its int read as g. */
public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String path) throws IOException {
        super(path);
    }

    public ExifInterface(InputStream stream) throws IOException {
        super(stream);
    }

    /** The tag's value as an int, or the default when it is missing or not a number. */
    public int g(int defaultValue, String tag) {
        return getAttributeInt(tag, defaultValue);
    }
}
