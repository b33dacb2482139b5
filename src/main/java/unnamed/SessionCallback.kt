package unnamed

/** What a server session tells the messaging module; kind 0: a session for another account started. */
class SessionCallback(private val owner: ScreenProtectionController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Attachments loading for the previous account see the generation move on and cache nothing.
            else -> synchronized(owner.lock) { owner.retryCount++ }
        }
    }
}
