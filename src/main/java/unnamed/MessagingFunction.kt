/*
 * Runs one messaging function picked by its kind number. Kinds 0 to 2 run their own helper objects
 * and need no session. Every other kind first gets the module's session and then calls its crypto
 * or its API client. Arguments are cast to String by their position.
 */
package unnamed

/**
 * The body of one of the messaging module's functions, chosen by kind (their JS names are in
 * ScreenProtectionController.definition and the README). The arguments come as JS hands them.
 */
class MessagingFunction(private val module: ScreenProtectionController, private val kind: Int) :
    suspend (Array<Any?>) -> Any? {
    override suspend fun invoke(arguments: Array<Any?>): Any? {
        when (kind) {
            0 -> return MessageMediaCacheLoader(module)(arguments)
            1 -> return MediaAttachmentDownloader(module)(arguments)
            2 -> return DeleteDraftCoroutine(module)(arguments[0] as String, arguments[1] as String)
        }
        // Reached only for kinds other than 0 to 2, and requireSession runs before any argument is
        // read.
        val server = module.requireSession()
        val crypto = server.crypto
        // A kind that is not listed, including a negative one, sends a text message; its fourth
        // argument may be missing and then becomes null through getOrNull.
        return when (kind) {
            // Kinds 3 and 4 both call messagePin and differ only in the flag: true for 3 and false
            // for 4.
            3 -> crypto.messagePin(server.cryptoSession(), true, arguments[0] as String)
            4 -> crypto.messagePin(server.cryptoSession(), false, arguments[0] as String)
            5 -> RotateBackupPin(crypto, arguments[0] as String, arguments[1] as String).invoke(server.cryptoSession())
            6 -> crypto.uploadAndUnlock(server.cryptoSession())
            7 -> crypto.fetchDeviceKey(server.cryptoSession())
            8 -> crypto.syncAll(server.cryptoSession())
            9 -> server.apiClient.createRoom(arguments[0] as String)
            10 -> server.apiClient.uploadSticker(StickerRequest(arguments[0] as String, arguments[1] as String))
            // Passes 32 * 1024 * 1024 = 33,554,432 as the first argument of readUriBytes.
            11 -> server.apiClient.uploadMedia(module.readUriBytes(32 * 1024 * 1024, arguments[0] as String))
            12 -> server.apiClient.verifySession(arguments[0] as String)
            else -> crypto.sendTextMessage(server.cryptoSession(), arguments[0] as String, arguments[1] as String,
                arguments[2] as String, arguments.getOrNull(3) as String?)
        }
    }
}
