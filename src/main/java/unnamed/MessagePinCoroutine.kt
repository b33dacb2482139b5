package unnamed

import kotlinx.serialization.json.JsonElement

internal suspend fun CryptoManager.messagePin(session: CryptoSession, settingNewPin: Boolean, pin: String): Any? {
    val backup = apiClient.requestJson("/api/mobile/crypto/backup", "GET", null) as nh3
    // A missing or kh3 protection value counts as "none", so only a new PIN can be set.
    val protection = backup["protection"]?.let { ah3.g(it) }?.let { if (it is kh3) null else it.c() } ?: "none"
    if (settingNewPin) {
        // Format is checked before protection state, so a malformed PIN fails even when a PIN
        // exists.
        if (pin.length !in 4..6 || pin.any { !it.isDigit() }) return Preconditions.fail("Use 4 to 6 digits.")
        if (protection != "none") return Assertions.fail("A Message PIN is already set.")
        setPin(session, pin)
    } else if (protection == "vault") {
        // Unlocking requires the backup's salt; without it no proof can be derived.
        val salt = getVaultSalt(backup) ?: return Assertions.fail("The key backup is unavailable.")
        // Unlock the vault with a proof derived from the PIN, then store the returned key
        val proof = deriveProof(pin, salt); val builder = yr0(1); zc8.e(builder, "action", "unlock"); zc8.e(builder, "proof", proof.first); zc8.e(builder, "salt", salt); val response = apiClient.postCrypto("pin", builder.b())
        val key = ah3.g(u34.i(response, "key") as JsonElement).c(); vaultStore(session).write("${salt}|${computeProof(key, proof.second)}")
        // The PIN is kept locally only when the backup is sealed with "pin".
        if (backup["sealedWith"]?.let { ah3.g(it) }?.let { if (it is kh3) null else it.c() } == "pin") pinStore(session).write(pin)
    } else if (protection == "pin") { pinStore(session).write(pin); uploadBackup(session, true); if (needsPin) return Assertions.fail("That PIN does not open your messages."); setPin(session, pin) } else return Assertions.fail("No Message PIN is set.")
    uploadBackup(session, true)
    // needsPin still set after uploading means the PIN was rejected.
    if (needsPin) return Assertions.fail("That PIN does not open your messages.")
    return getBackupStatus()
}
