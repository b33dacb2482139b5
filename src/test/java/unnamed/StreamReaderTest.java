/*
 * Checks StreamReader.readAll against a stream that returns at most 100 bytes per call. The reader
 * therefore has to keep reading until the end of the stream, whether the data is large, small or
 * empty.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import org.junit.Test;

public class StreamReaderTest {
    /** Hands out at most 100 bytes a read, as a socket would. */
    private static InputStream trickle(byte[] data) {
        // Only the array read is capped; each call gets at most 100 bytes, whatever len the reader
        // asks for.
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }
        };
    }

    @Test
    public void readsEveryByteAcrossGrowingChunks() throws IOException {
        // 70,000 bytes take 700 reads of 100.
        byte[] data = new byte[70_000];
        new Random(7).nextBytes(data);
        assertArrayEquals(data, StreamReader.readAll(trickle(data)));
        // 128 bytes arrive as one read of 100 and one of 28.
        byte[] exact = new byte[128];
        new Random(8).nextBytes(exact);
        assertArrayEquals(exact, StreamReader.readAll(trickle(exact)));
        // Empty input gives an empty array, not null.
        assertEquals(0, StreamReader.readAll(trickle(new byte[0])).length);
    }
}
