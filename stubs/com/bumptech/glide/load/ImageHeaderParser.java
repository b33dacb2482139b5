// Stands in for Glide's ImageHeaderParser (glide, an AAR): the image types a header parser tells apart.
package com.bumptech.glide.load;

public interface ImageHeaderParser {
    enum ImageType {
        GIF,
        JPEG,
        PNG_A,
        PNG,
        WEBP_A,
        WEBP,
        UNKNOWN
    }
}
