package unnamed

/**
 * A 3D colour look-up table of size³ RGB entries, red fastest. The look files hold bytes 0..255; they are
 * scaled here once to the 0..1 values the renderer interpolates.
 */
class Lut3D(@JvmField val size: Int, data: ByteArray) {
    @JvmField
    val values = FloatArray(data.size) { (data[it].toInt() and 0xff) / 255f }
}
