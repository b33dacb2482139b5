package unnamed;

import java.io.Closeable;

/** A source of image bytes that is closed after use: its buffer, read whole unless the source was released. */
public interface ImageSource extends Closeable {
    boolean isReleased();

    ByteBuffer8 buffer();
}
