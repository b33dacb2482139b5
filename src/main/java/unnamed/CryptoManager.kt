package unnamed

import android.util.Base64
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import org.matrix.rustcomponents.sdk.crypto.DeviceLists
import org.matrix.rustcomponents.sdk.crypto.EncryptionSettings
import org.matrix.rustcomponents.sdk.crypto.EventEncryptionAlgorithm
import org.matrix.rustcomponents.sdk.crypto.ProgressListener
import org.matrix.rustcomponents.sdk.crypto.Request
import org.matrix.rustcomponents.sdk.crypto.RequestType
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.TrustRequirement

/**
 * The account's E2EE work against the crypto backend (also met as VaultService): the machine's key requests and
 * sync, room messages, and the room-key backup with the Message PIN that protects it. backupProtection and
 * needsPin hold what the last backup step found.
 */
class CryptoManager(val apiClient: CryptoApi) {
    var backupProtection: String = "none"
    var needsPin: Boolean = false
    private var uploadedCount = -1L

    /** The hex proof sent to the server and the raw seal key, derived from the PIN and its base64 salt. */
    @Suppress("UNCHECKED_CAST")
    suspend fun deriveProof(pin: String, salt: String): Pair<String, ByteArray> =
        withContext(Dispatchers.Default, StageBlock(pin, salt, this, null, 0) as suspend CoroutineScope.() -> Pair<String, ByteArray>)

    fun randomBytes(size: Int): ByteArray = ByteArray(size).also { SecureRandom().nextBytes(it) }

    /** The vault key: the server's key for the PIN sealed with the PIN's secret. */
    fun computeProof(serverKey: String, secret: ByteArray): String = toHex(hmacSha256(secret, serverKey.toByteArray()))

    fun sha256Hex(text: String): String = toHex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

    fun getVaultSalt(backup: JsonObject): String? = text(backup, "salt")

    /** The local vault entry, "salt|key". */
    fun vaultStore(session: CryptoSession) = SecretStore(2, File(session.dataDir, "vault.bin"), "nous-message-vault")

    /** The PIN of a backup sealed with the PIN itself. */
    fun pinStore(session: CryptoSession) = SecretStore(2, File(session.dataDir, "pin.bin"), "nous-message-pin")

    fun getBackupStatus(): Any? = mapOf("protection" to backupProtection, "needsPin" to needsPin)

    /** Sets a new Message PIN: the server keeps its proof under a fresh salt and gives the key the vault holds. */
    suspend fun setPin(session: CryptoSession, pin: String) {
        openVault(session, "set", pin, Base64.encodeToString(randomBytes(16), Base64.NO_WRAP))
        backupProtection = "vault"
        needsPin = false
    }

    /**
     * Opens the server's backup into the machine with the key it is sealed with, then (when forced, or when the
     * machine holds another number of keys than last uploaded) uploads all keys sealed under the account's
     * protection. Without the key to open or seal, needsPin is set and nothing is uploaded.
     */
    suspend fun uploadBackup(session: CryptoSession, force: Boolean) {
        val backup = apiClient.requestJson("/api/mobile/crypto/backup", "GET", null)
        val protection = text(backup, "protection") ?: "none"
        backupProtection = protection
        val vaultKey = vaultStore(session).read()?.split("|")?.takeIf { it.size == 2 && it[0] == getVaultSalt(backup) }?.get(1)
        val storedPin = pinStore(session).read()
        val blob = text(backup, "blob")
        if (blob != null) {
            val openKey = when (text(backup, "sealedWith")) {
                "server" -> text(backup, "secret")
                "vault" -> vaultKey
                "pin" -> storedPin
                else -> null
            }
            try {
                session.machine.importRoomKeys(blob, openKey ?: error("No key for the backup."), NoProgress)
            } catch (e: Exception) {
                needsPin = true
                return
            }
        }
        val seal = when (protection) {
            "vault" -> vaultKey?.let { "vault" to it }
            "pin" -> storedPin?.let { "pin" to it }
            else -> text(backup, "secret")?.let { "server" to it }
        }
        if (seal == null) {
            needsPin = true
            return
        }
        needsPin = false
        val total = session.machine.roomKeyCounts()?.total ?: 0L
        if (!force && blob != null && total == uploadedCount) return
        val exported = session.machine.exportRoomKeys(seal.second, 10_000)
        apiClient.requestJson("/api/mobile/crypto/backup", "POST", buildJsonObject {
            put("blob", exported)
            put("sealedWith", seal.first)
            put("sessionCount", JsonPrimitive(total))
            put("expectedUpdatedAt", backup["updatedAt"] ?: JsonNull)
            put("deviceId", session.device.id)
        })
        uploadedCount = total
    }

    /** Unlocks the vault with the PIN kept on this device, when the backup is PIN-protected and the vault is not open. */
    suspend fun unlockWithPin(session: CryptoSession) {
        val pin = pinStore(session).read() ?: return
        val backup = apiClient.requestJson("/api/mobile/crypto/backup", "GET", null)
        val salt = getVaultSalt(backup)
        if (text(backup, "protection") != "vault" || salt == null || vaultStore(session).read()?.startsWith("$salt|") == true) return
        openVault(session, "unlock", pin, salt)
        uploadBackup(session, true)
    }

    /** Sends the PIN's proof under salt for action ("set" or "unlock") and keeps the vault key the answer gives. */
    private suspend fun openVault(session: CryptoSession, action: String, pin: String, salt: String) {
        val (proof, secret) = deriveProof(pin, salt)
        val response = apiClient.postCrypto("pin", buildJsonObject {
            put("action", action)
            put("proof", proof)
            put("salt", salt)
        })
        vaultStore(session).write("$salt|${computeProof(response.getValue("key").jsonPrimitive.content, secret)}")
    }

    /**
     * One sync of the machine with the server (for the account the client is signed in as): its pending key
     * requests go out, the to-device events and key counts come in, then the backup follows.
     */
    suspend fun syncChanges(session: CryptoSession, force: Boolean) {
        apiClient.verifySession(session.machine.userId())
        sendOutgoing(session)
        val sync = apiClient.uploadKeys(session.device.id, "sync", JsonObject(emptyMap()))
        val counts = sync.getValue("one_time_key_counts").jsonObject.mapValues { it.value.jsonPrimitive.intOrNull ?: 0 }
        session.machine.receiveSyncChanges(
            JsonObject(mapOf("events" to sync.getValue("to_device"))).toString(),
            DeviceLists(emptyList(), emptyList()),
            counts,
            null,
            sync.getValue("next_batch").jsonPrimitive.content,
            DecryptionSettings(TrustRequirement.UNTRUSTED),
        )
        sendOutgoing(session)
        uploadBackup(session, force)
    }

    /** Encrypts content for the room's members' devices (sharing the room key first) and posts it; its message id. */
    suspend fun sendRoomEvent(session: CryptoSession, roomId: String, content: JsonObject, txnId: String): Any? {
        val members = apiClient.requestJson("/api/mobile/crypto/room?threadId=" + URLEncoder.encode(roomId, "UTF-8"), "GET", null)
            .getValue("members").jsonArray.map { it.jsonPrimitive.content }
        session.machine.updateTrackedUsers(members)
        syncChanges(session, false)
        session.machine.getMissingSessions(members)?.let { send(session, it) }
        session.machine.shareRoomKey(roomId, members, EncryptionSettings(EventEncryptionAlgorithm.MEGOLM_V1_AES_SHA2, false)).orEmpty().forEach { send(session, it) }
        val encrypted = Json.parseToJsonElement(session.machine.encrypt(roomId, "m.room.message", content.toString())).jsonObject
        return apiClient.sendMessage(roomId, session.device.id, JsonObject(encrypted + ("txnId" to JsonPrimitive(txnId))),
            JsonArray(members.map { JsonPrimitive(it) }), null)
    }

    private suspend fun sendOutgoing(session: CryptoSession) {
        session.machine.outgoingRequests().orEmpty().forEach { send(session, it) }
    }

    /** Hands one of the machine's requests to the server and the answer back to the machine. */
    private suspend fun send(session: CryptoSession, request: Request) {
        val (id, type, body) = when (request) {
            is Request.KeysUpload -> Triple(request.requestId, RequestType.KEYS_UPLOAD, Json.parseToJsonElement(request.body))
            is Request.KeysQuery -> Triple(request.requestId, RequestType.KEYS_QUERY,
                JsonObject(mapOf("users" to JsonArray(request.users.map { JsonPrimitive(it) }))))
            is Request.ToDevice -> Triple(request.requestId, RequestType.TO_DEVICE, JsonObject(mapOf(
                "event_type" to JsonPrimitive(request.eventType), "messages" to Json.parseToJsonElement(request.body))))
            is Request.SignatureUpload -> Triple(request.requestId, RequestType.SIGNATURE_UPLOAD, Json.parseToJsonElement(request.body))
            else -> return
        }
        val response = apiClient.uploadKeys(session.device.id, type.name.lowercase(), body.jsonObject)
        session.machine.markRequestAsSent(id, type, response.toString())
    }

    private fun text(json: JsonObject, key: String): String? = (json[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

    private object NoProgress : ProgressListener {
        override fun onProgress(progress: Int, total: Int) {
        }
    }

    companion object {
        @JvmStatic
        fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray =
            NearbyBleChannel.hmacSha256(key, data)

        @JvmStatic
        fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
    }
}
