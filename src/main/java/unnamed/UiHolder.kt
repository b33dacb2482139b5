package unnamed

/** CameraX camera-pipe: what the camera offers, such as a torch. */
class UiHolder(private val torchEnabled: Boolean) {
    fun isTorchEnabled(): Boolean = torchEnabled
}
