package unnamed

/** CameraX camera-pipe: image saving options with the source of the number of captures asked for. */
class FlashHolder(@JvmField val source: Source) {
    fun interface Source {
        fun read(): Int
    }
}
