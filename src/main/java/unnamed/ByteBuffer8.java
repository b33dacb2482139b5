package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A byte buffer written at its end and read from its start; text goes in and out as UTF-8. */
public final class ByteBuffer8 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int readPosition;
    /** The count of bytes written and not yet read. */
    public long size;

    public void writeByte(int value) {
        bytes.write(value);
        size++;
    }

    public void writeString(String text) {
        byte[] encoded = text.getBytes(StandardCharsets.UTF_8);
        bytes.write(encoded, 0, encoded.length);
        size += encoded.length;
    }

    /** Reads the next count bytes. */
    public byte[] readByteArray(long count) throws java.io.EOFException {
        if (count > size) {
            throw new java.io.EOFException();
        }
        byte[] read = java.util.Arrays.copyOfRange(bytes.toByteArray(), readPosition, readPosition + (int) count);
        readPosition += (int) count;
        size -= count;
        return read;
    }

    public void writeSubstring(int start, int end, String text) {
        writeString(text.substring(start, end));
    }

    public void writeCodePoint(int codePoint) {
        writeString(new String(Character.toChars(codePoint)));
    }

    public boolean exhausted() {
        return readPosition >= bytes.size();
    }

    public byte readByte() {
        size--;
        return bytes.toByteArray()[readPosition++];
    }

    /** Reads all bytes not yet read. */
    public String readString() {
        byte[] all = bytes.toByteArray();
        String text = new String(all, readPosition, all.length - readPosition, StandardCharsets.UTF_8);
        readPosition = all.length;
        size = 0;
        return text;
    }
}
