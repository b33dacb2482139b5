package unnamed

/** An encoded photo: its MIME type and bytes. */
class EncodedImage(val mime: String, val bytes: ByteArray)
