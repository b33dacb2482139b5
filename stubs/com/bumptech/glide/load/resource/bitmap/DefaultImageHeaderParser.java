// Stands in for Glide's DefaultImageHeaderParser (glide, an AAR): tells JPEG, PNG (with or without alpha), GIF and
// WebP (with or without alpha) apart by their first bytes, and reads a JPEG's EXIF orientation.
package com.bumptech.glide.load.resource.bitmap;

import android.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ArrayPool;
import unnamed.ImageParser;

public final class DefaultImageHeaderParser implements ImageParser {
    private static final int HEADER_SIZE = 30;

    @Override
    public ImageType getType(InputStream stream) {
        return typeOf(read(stream));
    }

    @Override
    public ImageType getType(ByteBuffer buffer) {
        byte[] header = new byte[Math.min(HEADER_SIZE, buffer.remaining())];
        buffer.get(header);
        return typeOf(header);
    }

    /**
     * The array pool is ignored: the stream is copied into memory for Android's ExifInterface, and
     * a read failure gives -1, unlike Glide, which parses JPEG segments itself with pooled buffers
     * and throws the IOException.
     */
    @Override
    public int getOrientation(InputStream stream, ArrayPool arrayPool) {
        byte[] header = read(stream);
        if (typeOf(header) != ImageType.JPEG) {
            return -1;
        }
        try {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            whole.write(header);
            stream.transferTo(whole);
            int orientation = new ExifInterface(new ByteArrayInputStream(whole.toByteArray()))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            return orientation == 0 ? -1 : orientation;
        } catch (IOException e) {
            return -1;
        }
    }

    private static byte[] read(InputStream stream) {
        byte[] header = new byte[HEADER_SIZE];
        int length = 0;
        // A read failure here just shortens the header, unlike Glide's getType, which throws the
        // IOException.
        try {
            for (int n; length < HEADER_SIZE && (n = stream.read(header, length, HEADER_SIZE - length)) > 0; ) {
                length += n;
            }
        } catch (IOException e) {
            // A short header.
        }
        byte[] read = new byte[length];
        System.arraycopy(header, 0, read, 0, length);
        return read;
    }

    private static boolean startsWith(byte[] header, int offset, String text) {
        if (header.length < offset + text.length()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (header[offset + i] != (byte) text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static ImageType typeOf(byte[] header) {
        if (header.length >= 3 && (header[0] & 0xff) == 0xff && (header[1] & 0xff) == 0xd8 && (header[2] & 0xff) == 0xff) {
            return ImageType.JPEG;
        }
        if (startsWith(header, 1, "PNG\r\n\u001a\n") && (header[0] & 0xff) == 0x89 && header.length > 25) {
            int colorType = header[25];
            return colorType == 4 || colorType == 6 ? ImageType.PNG_A : ImageType.PNG;
        }
        if (startsWith(header, 0, "GIF")) {
            return ImageType.GIF;
        }
        if (startsWith(header, 0, "RIFF") && startsWith(header, 8, "WEBP")) {
            if (startsWith(header, 12, "VP8X") && header.length > 20) {
                return (header[20] & 0x10) != 0 ? ImageType.WEBP_A : ImageType.WEBP;
            }
            if (startsWith(header, 12, "VP8L") && header.length > 24) {
                return (header[24] & 0x10) != 0 ? ImageType.WEBP_A : ImageType.WEBP;
            }
            return ImageType.WEBP;
        }
        return ImageType.UNKNOWN;
    }
}
