package unnamed;

import java.io.IOException;

/** A byte source read in chunks; read returns -1 at the end. */
public interface ByteSource {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
