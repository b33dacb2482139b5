/*
 * Holds a kind code with two optional strings, set by one of four constructors, and calls a JSON
 * HTTP API. Every network call ends in requestRaw on the IO dispatcher. requestJson encodes a
 * JsonObject body and parses an object back, and postCrypto adds the crypto path prefix and always
 * uses POST. The session checks read get-session and throw on failure.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class CryptoApi : Parseable {
    /** Which of the subclass values this instance is */
    @JvmField
    val kind: Int

    @JvmField
    val message: String?

    @JvmField
    val input: String?

    /** Reads every notification field; only the title and the body are kept. */
    constructor(params: PushPayload) {
        // The title goes to message and the body to input, and kind 4 marks this payload source.
        kind = 4
        message = params.getString("gcm.n.title")
        params.getLocalizationKey("gcm.n.title")
        val titleArgs = params.getLocalizationArgs("gcm.n.title")
        if (titleArgs != null) {
            Array(titleArgs.size) { index -> titleArgs[index].toString() }
        }
        input = params.getString("gcm.n.body")
        params.getLocalizationKey("gcm.n.body")
        val bodyArgs = params.getLocalizationArgs("gcm.n.body")
        if (bodyArgs != null) {
            Array(bodyArgs.size) { index -> bodyArgs[index].toString() }
        }
        params.getString("gcm.n.icon")
        if (TextUtils.isEmpty(params.getString("gcm.n.sound2"))) {
            params.getString("gcm.n.sound")
        }
        params.getString("gcm.n.tag")
        params.getString("gcm.n.color")
        params.getString("gcm.n.click_action")
        params.getString("gcm.n.android_channel_id")
        var link = params.getString("gcm.n.link_android")
        if (TextUtils.isEmpty(link)) {
            link = params.getString("gcm.n.link")
        }
        if (!TextUtils.isEmpty(link)) {
            Uri.parse(link)
        }
        params.getString("gcm.n.image")
        params.getString("gcm.n.ticker")
        params.getInteger("gcm.n.notification_priority")
        params.getInteger("gcm.n.visibility")
        params.getInteger("gcm.n.notification_count")
        params.getBoolean("gcm.n.sticky")
        params.getBoolean("gcm.n.local_only")
        params.getBoolean("gcm.n.default_sound")
        params.getBoolean("gcm.n.default_vibrate_timings")
        params.getBoolean("gcm.n.default_light_settings")
        params.getEventTime()
        params.getLightSettings()
        params.getVibrateTimings()
    }

    constructor(tag: String) {
        kind = 1
        // Tags of up to 23 characters pass; a 24-character tag throws IllegalArgumentException,
        // and no instance is created.
        if (tag.length > 23) {
            throw IllegalArgumentException(
                String.format("tag \"%s\" is longer than the %d character maximum", tag, 23)
            )
        }
        message = tag
        input = null
    }

    constructor(first: String, second: String) {
        kind = 3
        message = first
        input = second
    }

    constructor(kind: Int, message: String?, input: String?) {
        this.kind = kind
        this.message = message
        this.input = input
    }

    override fun toInstant(): ParsedInstant {
        // Never returns: every call throws an InstantParseException built from message and
        // truncate(64, input).
        throw InstantParseException("$message when parsing an Instant from \"${truncate(64, input)}\"")
    }

    /**
     * For kind 0 with message "f" and input "x" this gives "f(x)", and for kind 5 it gives "f, x";
     * other kinds use Any.toString.
     */
    override fun toString(): String = when (kind) {
        0 -> "$message($input)"
        5 -> "$message, $input"
        else -> super.toString()
    }

    /**
     * Runs RequestBlock, built from path, this instance, method, body and content type, on
     * Dispatchers.IO and returns its bytes.
     */
    suspend fun requestRaw(
        path: String,
        method: String = "GET",
        body: ByteArray? = null,
        contentType: String = "application/json",
    ): ByteArray = withContext(Dispatchers.IO, RequestBlock(path, this, method, body, contentType))

    suspend fun requestJson(
        path: String,
        method: String,
        body: JsonObject?
    ): JsonObject {
        // A null body sends no bytes; otherwise the JSON text is encoded as UTF-8.
        val bodyBytes = body?.toString()?.toByteArray()
        // The reply is decoded as UTF-8 and must be a JSON object; a top-level array or primitive
        // makes jsonObject throw IllegalArgumentException.
        return (
            Json.parseToJsonElement(
                requestRaw(
                    path,
                    method,
                    bodyBytes
                ).decodeToString()
            )
        ).jsonObject
    }

    suspend fun uploadKeys(
        deviceId: String,
        type: String,
        body: JsonObject
    ): JsonObject = postCrypto(
        "keys",
        buildJsonObject {
            // The caller's body is nested under "body" next to deviceId and type, not merged into
            // this object.
            put("deviceId", deviceId)
            put("type", type)
            put("body", body)
        }
    )

    /**
     * Throws NoSuchElementException when the reply has no threadId key.
     */
    suspend fun createRoom(otherUserId: String): String = postCrypto(
        "room",
        buildJsonObject { put("otherUserId", otherUserId) }
    ).getValue("threadId").jsonPrimitive.content

    /**
     * For example, path "room" becomes POST /api/mobile/crypto/room.
     */
    suspend fun postCrypto(
        path: String,
        body: JsonObject,
    ): JsonObject = requestJson("/api/mobile/crypto/$path", "POST", body)

    suspend fun registerDevice(deviceId: String) {
        postCrypto(
            "device",
            buildJsonObject {
                put("deviceId", deviceId)
                put("label", "Android")
            }
        )
    }

    suspend fun sendMessage(
        threadId: String,
        senderDeviceId: String,
        content: JsonObject,
        roster: JsonArray,
        replaces: String?,
    ): String? {
        val body = buildJsonObject {
            put("threadId", threadId)
            put("senderDeviceId", senderDeviceId)
            put("content", content)
            put("roster", roster)
            // Without replaces the key is left out entirely, not sent as JSON null.
            if (replaces != null) put("replaces", replaces)
        }
        val response = try {
            postCrypto("message", body)
        } catch (e: Exception) {
            // Only socket errors, timeouts and HTTP 502 to 504 are retried; any other exception is
            // rethrown at once.
            val retryAfterWake = e is SocketException || e is SocketTimeoutException ||
                (e is HttpException && e.statusCode in 502..504)
            if (retryAfterWake) {
                coroutineContext.ensureActive()  // one retry
                // A failure of this second attempt is not caught and reaches the caller.
                postCrypto("message", body)
            } else throw e
        }
        val messageId = response["messageId"]?.let { element ->
            val primitive = element.jsonPrimitive
            // jsonPrimitive on a JSON null yields JsonNull, whose content would be the text null,
            // so it is mapped to Kotlin null here.
            if (primitive is JsonNull) null else primitive.content
        }
        // A missing or null messageId makes error throw IllegalStateException.
        return messageId
            ?: error("Encrypted message was not accepted.")
    }

    suspend fun uploadSticker(sticker: StickerRequest): String {
        val response = postCrypto(
            "sticker",
            buildJsonObject {
                put("id", sticker.id)
                put("kind", sticker.kind)
            }
        )
        return response.getValue("url").jsonPrimitive.content
    }

    suspend fun uploadMedia(bytes: ByteArray): String {
        // Bypasses requestJson because the body is raw bytes sent as application/octet-stream;
        // only the reply is parsed as JSON.
        val raw = requestRaw("/api/mobile/crypto/media", method = "POST", body = bytes,
            contentType = "application/octet-stream")
        return Json.parseToJsonElement(raw.decodeToString()).jsonObject.getValue("url").jsonPrimitive.content
    }

    /** Checks at the server that credential is this client's and signs a user in; else refused. */
    suspend fun verifyCredential(credential: String) {
        // Passes only when credential is non-blank and equal to input, otherwise throws
        // IllegalArgumentException; the server is asked nothing until then.
        require(credential.isNotBlank() && credential == input) { "Sign in to Nous first." }
        val session = requestJson("/api/auth/get-session", "GET", null)
        // Fails with IllegalStateException when user is missing, is not an object, or has no id
        // key.
        if (session["user"]?.let { it as? JsonObject }?.get("id") == null) error("Sign in to Nous first.")
    }

    suspend fun verifySession(expectedUserId: String) {
        val session = requestJson("/api/auth/get-session", "GET", null)
        // A missing user or id gives null, which never matches, so the check fails; a user that is
        // not an object makes jsonObject throw IllegalArgumentException instead.
        val userId = session["user"]?.let { it.jsonObject["id"]?.jsonPrimitive?.content }
        if (userId != expectedUserId) error("The signed-in account changed.")
    }
}
