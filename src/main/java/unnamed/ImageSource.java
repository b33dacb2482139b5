package unnamed;

import java.io.Closeable;

/** A source of image bytes that is closed after use. */
public interface ImageSource extends Closeable {
}
