// Stands in for Glide's ImageHeaderParserUtils (glide, an AAR): asks the registered header parsers for an image's
// type and orientation, through the app's ImageUtils.
package com.bumptech.glide.load;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.ArrayPool;
import unnamed.ImageParser;
import unnamed.ImageUtilsKt;

public final class ImageHeaderParserUtils {
    private ImageHeaderParserUtils() {}

    public static ImageHeaderParser.ImageType getType(List<ImageParser> parsers, InputStream stream, ArrayPool pool) {
        return ImageUtilsKt.getImageType(parsers, stream, pool);
    }

    public static ImageHeaderParser.ImageType getType(List<ImageParser> parsers, ByteBuffer buffer) {
        return ImageUtilsKt.getImageTypeFromBuffer(parsers, buffer);
    }

    public static int getOrientation(List<ImageParser> parsers, InputStream stream, ArrayPool pool) {
        return ImageUtilsKt.getOrientation(parsers, stream, pool);
    }
}
