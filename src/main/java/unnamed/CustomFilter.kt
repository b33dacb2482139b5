package unnamed

/** A look loaded from the app's assets: its filter id ("look-<file>-<entry>"), labels and colour table. */
class CustomFilter(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val arabicName: String,
    @JvmField val lut: Lut3D
)
