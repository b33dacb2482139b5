/*
 * Reads one entry of a ReadableMapBuffer in place, and the constructor fixes the bucket offset.
 * Each getter checks the stored type before reading. It then takes the value at offset + 4, or
 * follows that value into the data area after the buckets.
 */
package unnamed;

import com.facebook.react.common.mapbuffer.ReadableMapBuffer;
import java.nio.charset.StandardCharsets;

/** One entry of a map buffer: a 12-byte bucket (key, type, 8 value bytes) at its offset. */
public final class BufferEntry {
    public final ReadableMapBuffer buffer;
    public final int offset;

    public BufferEntry(ReadableMapBuffer buffer, int index) {
        this.buffer = buffer;
        // Index 2 gives HEADER_SIZE + 24.
        this.offset = ReadableMapBuffer.HEADER_SIZE + ReadableMapBuffer.BUCKET_SIZE * index;
    }

    public EntryType getType() {
        // The stored short is used as an EntryType ordinal, so the enum's order must match the
        // buffer's type codes.
        return EntryType.values()[buffer.buffer.getShort(offset + 2)];
    }

    public void checkType(EntryType expected) {
        EntryType type = getType();
        if (type != expected) {
            // The key is the unsigned short at the start of the bucket.
            throw new IllegalStateException("Expected " + expected + " for key: " + (buffer.buffer.getShort(offset) & 65535) + ", found " + type + " instead.");
        }
    }

    public int getNumber() {
        checkType(EntryType.INT);
        return buffer.buffer.getInt(offset + 4);
    }

    public double getDecimal() {
        checkType(EntryType.DOUBLE);
        return buffer.buffer.getDouble(offset + 4);
    }

    public String getText() {
        checkType(EntryType.STRING);
        // The value is an offset into the data area, which begins where a bucket at index count
        // would sit, just past the last bucket. At that position an int length comes before the
        // UTF-8 bytes.
        int position = buffer.getKeyOffsetForBucketIndex(buffer.count) + buffer.buffer.getInt(offset + 4);
        byte[] bytes = new byte[buffer.buffer.getInt(position)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.buffer.get(position + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public ReadableMapBuffer getChild() {
        checkType(EntryType.MAP);
        // The child's data starts 4 bytes past its offset, after the same int prefix that getText
        // reads as a length.
        return buffer.readMapBufferValue(buffer.getKeyOffsetForBucketIndex(buffer.count) + buffer.buffer.getInt(offset + 4) + 4);
    }
}
