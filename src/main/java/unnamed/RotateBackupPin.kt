package unnamed

import android.util.Base64
import org.gallarel.rustcomponents.sdk.crypto.ProgressListener

internal class RotateBackupPin(
    private val service: CryptoManager,
    private val pin: String,
    private val currentPin: String,
    ) {
    suspend fun invoke(session: CryptoSession): Any? {
        val client = service.apiClient
        // The new PIN is checked before any network call, so a bad PIN sends no request.
        require(pin.length in 4..6 && pin.all(Character::isDigit)) { "Use 4 to 6 digits." }
        val current = client.requestJson("/api/mobile/crypto/backup", "GET", null) as nh3
        val currentSalt = service.getVaultSalt(current)
        val protection = current["protection"]?.let { ah3.g(it) }?.takeIf { it !is kh3 }?.c()
        // Rotation needs an existing vault-protected backup with a salt. Any other protection is
        // refused here.
        if (protection != "vault" || currentSalt == null) {
            error("Set a Message PIN first.")
        }
        val (currentProof, currentSecret) = service.deriveProof(currentPin, currentSalt)
        // 16 random bytes give a fresh salt of 24 Base64 characters, with no line breaks.
        val newSalt = Base64.encodeToString(service.randomBytes(16), Base64.NO_WRAP)
        val (newProof, newSecret) = service.deriveProof(pin, newSalt)
        val prepare = yr0(1)
        zc8.e(prepare, "action", "prepare_rotation")
        zc8.e(prepare, "currentSalt", currentSalt)
        zc8.e(prepare, "currentProof", currentProof)
        zc8.e(prepare, "salt", newSalt)
        val req = prepare.b()
        val resp = client.postCrypto("pin", req) as nh3
        // The current key opens a backup sealed with "vault", and the new key seals the export
        // below.
        val currentKey = service.computeProof(ah3.g(u34.i(resp, "currentKey")).c(), currentSecret)
        val newKey = service.computeProof(ah3.g(u34.i(resp, "key")).c(), newSecret)
        // The commit is retried up to three times while the server answers with a conflict (409).
        for (attempt in 0 until 3) {
            val backup = client.requestJson("/api/mobile/crypto/backup", "GET", null) as nh3
            // The backup is fetched again on each attempt. A changed salt means the PIN was
            // rotated elsewhere, so this stops rather than overwriting it.
            if (service.getVaultSalt(backup) != currentSalt) {
                error("The Message PIN changed. Try again.")
            }
            // The stored keys are imported first, so the exported blob holds both stored and local
            // room keys.
            backup["blob"]?.let { ah3.g(it) }?.takeIf { it !is kh3 }?.c()?.let { blob ->
                val sealed = backup["sealedWith"]?.let { ah3.g(it) }?.takeIf { it !is kh3 }?.c()
                val source = when (sealed) {
                    "server" -> backup["secret"]?.let { ah3.g(it) }?.takeIf { it !is kh3 }?.c()
                    "vault" -> currentKey
                    "pin" -> currentPin
                    else -> null
                } ?: error("Could not open the existing message backup.")
                session.machine.importRoomKeys(blob, source, object : ProgressListener {
                    override fun onProgress(progress: Int, total: Int) {
                    }
                })
            }
            val total = session.machine.roomKeyCounts()?.total ?: 0L
            val blobOut = session.machine.exportRoomKeys(newKey, 10_000)
            try {
                val commit = yr0(1)
                zc8.e(commit, "action", "commit_rotation")
                zc8.e(commit, "currentSalt", currentSalt)
                zc8.e(commit, "currentProof", currentProof)
                zc8.e(commit, "salt", newSalt)
                zc8.e(commit, "proof", newProof)
                zc8.e(commit, "blob", blobOut)
                zc8.d(commit, "sessionCount", total)
                // When the backup has no updatedAt, kh3 is sent instead.
                commit.c(backup["updatedAt"] ?: kh3, "expectedUpdatedAt")
                zc8.e(commit, "deviceId", session.device.id)
                client.postCrypto("pin", commit.b())
                // The local vault entry is written only after the server accepted the commit.
                service.vaultStore(session).write("$newSalt|$newKey")
                zb2.i(session.dataDir, "pin.bin").delete()
                zb2.k(zb2.i(session.dataDir, "merged-backup"), service.sha256Hex(blobOut))
                break
            } catch (e: HttpException) {
                // Only a 409 is retried, and not on the third attempt. Other errors propagate at
                // once.
                if (e.statusCode != 409 || attempt == 2) throw e
            }
        }
        service.backupProtection = "vault"
        service.needsPin = false
        return service.getBackupStatus()
    }
}
