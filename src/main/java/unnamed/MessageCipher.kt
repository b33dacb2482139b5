package unnamed

import android.util.Base64
import java.io.File
import java.security.KeyPairGenerator
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.TrustRequirement

/** A decrypted message: its text and kind, what it refers to, and its attachment if it has one. */
class LocalMessage(
    val body: String,
    val kind: String,
    val stickerUrl: String?,
    val data: String?,
    val replyTo: String?,
    val forwarded: Boolean,
    val media: MessageMedia?,
)

/** An encrypted attachment: where its bytes are and the AES-CTR key and IV that open them. */
class MessageMedia(val url: String, val key: String, val iv: String)

/**
 * The account's message cipher: opens the account's messages with its E2EE machine and their attachments with
 * the keys they carry, and holds the account's vault key pair (X25519, kept sealed in the account's files).
 */
class MessageCipher(private val session: ServerSession) {
    suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    /**
     * The message of that id, decrypted; a room key not yet here is fetched with one sync. An attachment is
     * taken only from the URL the caller asked for.
     */
    suspend fun localMessage(id: String, requestedUrl: String): LocalMessage {
        val crypto = session.cryptoSession()
        val event = session.apiClient.requestJson("/api/mobile/crypto/message?messageId=" +
            java.net.URLEncoder.encode(id, "UTF-8"), "GET", null)
        val threadId = event.getValue("threadId").jsonPrimitive.content
        val encrypted = JsonObject(mapOf(
            "type" to JsonPrimitive("m.room.encrypted"),
            "event_id" to JsonPrimitive(id),
            "sender" to event.getValue("sender"),
            "origin_server_ts" to JsonPrimitive(0),
            "content" to event.getValue("content"),
        )).toString()
        val settings = DecryptionSettings(TrustRequirement.UNTRUSTED)
        val decrypted = try {
            crypto.machine.decryptRoomEvent(encrypted, threadId, false, false, settings)
        } catch (e: Exception) {
            session.crypto.syncChanges(crypto, false)
            crypto.machine.decryptRoomEvent(encrypted, threadId, false, false, settings)
        } ?: throw IllegalStateException("This message could not be opened.")
        val content = Json.parseToJsonElement(decrypted.clearEvent).jsonObject.getValue("content").jsonObject
        fun text(key: String) = content[key]?.jsonPrimitive?.contentOrNull
        val media = content["file"]?.jsonObject?.let { file ->
            val url = file.getValue("url").jsonPrimitive.content
            require(url == requestedUrl) { "The attachment is not this message's." }
            MessageMedia(url, file.getValue("key").jsonPrimitive.content, file.getValue("iv").jsonPrimitive.content)
        }
        return LocalMessage(
            body = text("body").orEmpty(),
            kind = text("com.nous.kind") ?: "text",
            stickerUrl = text("com.nous.stickerUrl"),
            data = content["com.nous.data"]?.toString(),
            replyTo = text("com.nous.replyTo"),
            forwarded = content["com.nous.forwarded"]?.jsonPrimitive?.booleanOrNull == true,
            media = media,
        )
    }

    /** The attachment's bytes, fetched from the server and opened with its key. */
    suspend fun downloadMedia(media: MessageMedia): ByteArray {
        val origin = session.apiClient.message.orEmpty()
        require(media.url.startsWith("$origin/")) { "The attachment is not on this server." }
        val sealed = session.apiClient.requestRaw(media.url.substring(origin.length))
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(Base64.decode(media.key, Base64.NO_WRAP), "AES"),
            IvParameterSpec(Base64.decode(media.iv, Base64.NO_WRAP)))
        return cipher.doFinal(sealed)
    }

    /** The vault key pair's public key (X.509, Base64), made on first use. */
    suspend fun getPublicKey(): String = keyPair().first

    /** The vault key pair's private key (PKCS#8, Base64), made on first use. */
    suspend fun getPrivateKey(): String = keyPair().second

    private suspend fun keyPair(): Pair<String, String> {
        val store = SecretStore(2, File(session.cryptoSession().dataDir, "vault-key.bin"), "nous-message-vault-key")
        store.read()?.split("|")?.let { return it[0] to it[1] }
        val pair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        val public = Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP)
        val private = Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP)
        store.write("$public|$private")
        return public to private
    }
}
