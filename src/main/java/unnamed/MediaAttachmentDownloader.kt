/*
 * Fetches a local message, keeps its media in a cache file named by the SHA-256 hex of the source
 * URL, and serializes the fields into a JSON string. An existing file is reused. Otherwise, the
 * bytes are downloaded on the IO dispatcher, then written and renamed under module.lock. A
 * retryCount snapshot taken first makes the write fail if the counter changed meanwhile.
 */
package unnamed

import android.net.Uri
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/** Loads a message, caches its media attachment on disk and returns the message as JSON. */
class MediaAttachmentDownloader(private val module: ScreenProtectionController) {
    suspend operator fun invoke(arguments: Array<Any?>): String {
        // Expects [messageId, sourceUrl] as strings; a shorter array or another type throws.
        val messageId = arguments[0] as String
        val sourceUrl = arguments[1] as String
        val generation = module.retryCount
        val cipher = module.requireCipher()
        val message = cipher.withIoContext {
            cipher.localMessage(
                id = messageId,
                requestedUrl = sourceUrl
            )
        }
        val mediaFile = message.media?.let { media ->
            val directory = File(module.context.cacheDir, "nous-message-media").apply { mkdirs() }
            val hash = CryptoManager.toHex(
                MessageDigest.getInstance("SHA-256").digest(StringExtensions.stringToBytes(sourceUrl))
            )
            // Voice messages get .m4a and every other kind gets .image, so one URL can map to two
            // files.
            val target = File(directory, "$hash${if (message.kind == "voice") ".m4a" else ".image"}")
            // A cache hit only has its modified time moved to now.
            if (target.isFile) target.setLastModified(System.currentTimeMillis())
            if (!target.isFile) {
                val bytes = withContext(Dispatchers.IO) { cipher.downloadMedia(media) }
                synchronized(module.lock) {
                    // Checked under the lock so no file is written after retryCount moves on.
                    if (generation != module.retryCount) throw IllegalStateException("The account changed.")
                    directory.mkdirs()
                    // The random UUID gives each call its own partial file, so target is created
                    // only by renaming a fully written one.
                    val temporary = File(directory, "${target.name}.${UUID.randomUUID()}.part")
                    temporary.writeBytes(bytes)
                    // If the rename fails, for instance because target already exists, the partial
                    // file is removed and the check below decides success.
                    if (!temporary.renameTo(target)) temporary.delete()
                    if (!target.isFile) throw IllegalStateException("The attachment could not be saved.")
                }
            }
            target
        }
        return JsonBuilder(1).apply {
            putEntry(JsonPrimitive(message.body), "body")
            putEntry(JsonPrimitive(message.kind), "kind")
            message.stickerUrl?.let { putEntry(JsonPrimitive(it), "stickerUrl") }
            // Parsed into a nested JSON element; malformed text throws.
            message.data?.let { putEntry(Json.parseToJsonElement(it), "data") }
            message.replyTo?.let { putEntry(JsonPrimitive(it), "replyTo") }
            // Written only when true.
            if (message.forwarded) putEntry(JsonPrimitive(true), "forwarded")
            mediaFile?.let { putEntry(JsonPrimitive(Uri.fromFile(it).toString()), "mediaUri") }
        }.build().toString()
    }
}
