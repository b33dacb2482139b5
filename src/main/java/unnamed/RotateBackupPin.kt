/*
 * Changes the backup PIN in two server steps. It first checks the new PIN and that the backup is
 * vault-protected, then derives proofs for the current and new salts and sends prepare_rotation to
 * get the current and new keys. Each commit attempt re-reads the backup and imports any existing
 * blob. It then exports all room keys under the new key and sends commit_rotation. Local vault
 * data is replaced only after a commit succeeds, and the service flags are updated before the
 * status is returned.
 */
package unnamed

import android.util.Base64
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.matrix.rustcomponents.sdk.crypto.ProgressListener

internal class RotateBackupPin(
    private val service: CryptoManager,
    private val pin: String,
    private val currentPin: String,
    ) {
    suspend fun invoke(session: CryptoSession): Any? {
        val client = service.apiClient
        // Only 4 to 6 digits pass before any network call: "1234" passes, while "123" or "12a4"
        // throws IllegalArgumentException.
        require(pin.length in 4..6 && pin.all(Character::isDigit)) { "Use 4 to 6 digits." }
        val current = client.requestJson("/api/mobile/crypto/backup", "GET", null)
        val currentSalt = service.getVaultSalt(current)
        val protection = current["protection"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content
        if (protection != "vault" || currentSalt == null) {
            error("Set a Message PIN first.")
        }
        val (currentProof, currentSecret) = service.deriveProof(currentPin, currentSalt)
        // The new PIN gets a fresh 16-byte random salt, Base64-encoded without line breaks.
        val newSalt = Base64.encodeToString(service.randomBytes(16), Base64.NO_WRAP)
        val (newProof, newSecret) = service.deriveProof(pin, newSalt)
        val prepare = JsonBuilder(1)
        prepare.putEntry(JsonPrimitive("prepare_rotation"), "action")
        prepare.putEntry(JsonPrimitive(currentSalt), "currentSalt")
        prepare.putEntry(JsonPrimitive(currentProof), "currentProof")
        prepare.putEntry(JsonPrimitive(newSalt), "salt")
        val req = prepare.build()
        val resp = client.postCrypto("pin", req)
        // Each key is computed from a value in the prepare response and the matching secret
        // returned by deriveProof.
        val currentKey = service.computeProof(resp.getValue("currentKey").jsonPrimitive.content, currentSecret)
        val newKey = service.computeProof(resp.getValue("key").jsonPrimitive.content, newSecret)
        // The commit is retried up to three times while the server answers with a conflict (409).
        for (attempt in 0 until 3) {
            val backup = client.requestJson("/api/mobile/crypto/backup", "GET", null)
            // The proofs were built on currentSalt, so a salt that differs on re-read stops the
            // rotation.
            if (service.getVaultSalt(backup) != currentSalt) {
                error("The Message PIN changed. Try again.")
            }
            backup["blob"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content?.let { blob ->
                val sealed = backup["sealedWith"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content
                // The existing blob is opened with the passphrase matching its sealedWith value.
                // An unknown or missing value, or a missing server secret, stops with an error.
                val source = when (sealed) {
                    "server" -> backup["secret"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content
                    "vault" -> currentKey
                    "pin" -> currentPin
                    else -> null
                } ?: error("Could not open the existing message backup.")
                session.machine.importRoomKeys(blob, source, object : ProgressListener {
                    override fun onProgress(progress: Int, total: Int) {
                    }
                })
            }
            // Counted after any import and sent as sessionCount. The value is 0 when no counts are
            // returned.
            val total = session.machine.roomKeyCounts()?.total ?: 0L
            val blobOut = session.machine.exportRoomKeys(newKey, 10_000)
            try {
                val commit = JsonBuilder(1)
                commit.putEntry(JsonPrimitive("commit_rotation"), "action")
                commit.putEntry(JsonPrimitive(currentSalt), "currentSalt")
                commit.putEntry(JsonPrimitive(currentProof), "currentProof")
                commit.putEntry(JsonPrimitive(newSalt), "salt")
                commit.putEntry(JsonPrimitive(newProof), "proof")
                commit.putEntry(JsonPrimitive(blobOut), "blob")
                commit.putEntry(JsonPrimitive(total), "sessionCount")
                // When the backup has no updatedAt, JsonNull is sent instead.
                commit.putEntry(backup["updatedAt"] ?: JsonNull, "expectedUpdatedAt")
                commit.putEntry(JsonPrimitive(session.device.id), "deviceId")
                client.postCrypto("pin", commit.build())
                // Runs only after the commit call returns. The new salt and key are stored as
                // "salt|key", pin.bin is deleted, and a hash of the exported blob is written to
                // merged-backup.
                service.vaultStore(session).write("$newSalt|$newKey")
                session.dataDir.resolve("pin.bin").delete()
                session.dataDir.resolve("merged-backup").writeText(service.sha256Hex(blobOut))
                break
            } catch (e: HttpException) {
                // A 409 on attempts 0 and 1 loops back to re-read the backup and rebuild the blob.
                // Any other status, or a 409 on the third attempt, is rethrown.
                if (e.statusCode != 409 || attempt == 2) throw e
            }
        }
        // Reached only after a commit succeeded, because a failed third attempt rethrows.
        service.backupProtection = "vault"
        service.needsPin = false
        return service.getBackupStatus()
    }
}
