package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Glide's buffered stream that can be reset to a mark, its buffer taken from and given back to an array pool. */
public final class ResettableStream extends BufferedInputStream {
    private final ArrayPool pool;

    public ResettableStream(InputStream stream, ArrayPool pool) {
        super(stream, 1);
        this.pool = pool;
        this.buf = pool.get(64 * 1024);
    }

    @Override
    public void close() throws IOException {
        byte[] buffer = buf;
        super.close();
        if (buffer != null) {
            pool.put(buffer);
        }
    }
}
