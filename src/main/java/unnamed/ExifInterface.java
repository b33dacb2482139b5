package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** androidx.exifinterface's ExifInterface: Android's EXIF reader and writer. */
public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String path) throws IOException {
        super(path);
    }

    public ExifInterface(InputStream stream) throws IOException {
        super(stream);
    }
}
