package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A byte buffer written at its end and read from its start; text goes in and out as UTF-8. */
public final class ByteBuffer8 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int readPosition;

    public void writeByte(int value) {
        bytes.write(value);
    }

    public void writeString(String text) {
        byte[] encoded = text.getBytes(StandardCharsets.UTF_8);
        bytes.write(encoded, 0, encoded.length);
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
        return bytes.toByteArray()[readPosition++];
    }

    /** Reads all bytes not yet read. */
    public String readString() {
        byte[] all = bytes.toByteArray();
        String text = new String(all, readPosition, all.length - readPosition, StandardCharsets.UTF_8);
        readPosition = all.length;
        return text;
    }
}
