package unnamed;

import java.util.ArrayDeque;

/** Glide's array pool: byte buffers handed back for reuse. */
public final class ArrayPool {
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    /** A buffer of at least the size asked for. */
    public synchronized byte[] get(int size) {
        for (byte[] buffer : buffers) {
            if (buffer.length >= size) {
                buffers.remove(buffer);
                return buffer;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] buffer) {
        buffers.push(buffer);
    }
}
