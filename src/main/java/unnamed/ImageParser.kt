package unnamed

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import java.io.InputStream
import java.nio.ByteBuffer

/** Glide's image header parser: an image's type from its first bytes, and its EXIF orientation (-1 unknown). */
interface ImageParser {
    fun getType(stream: InputStream): ImageType

    fun getType(buffer: ByteBuffer): ImageType

    fun getOrientation(stream: InputStream, arrayPool: ArrayPool): Int
}
