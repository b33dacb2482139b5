/*
 * Reads the server key backup to learn its protection mode, then either sets a first Message PIN
 * or uses the given PIN to unlock stored keys. Each successful path re-uploads the backup, fails
 * while a PIN is still needed, and returns the backup status.
 */
package unnamed

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun CryptoManager.messagePin(session: CryptoSession, settingNewPin: Boolean, pin: String): Any? {
    val backup = apiClient.requestJson("/api/mobile/crypto/backup", "GET", null)
    // A missing or JsonNull protection value counts as "none", so only a new PIN can be set.
    val protection = backup["protection"]?.jsonPrimitive?.let { if (it is JsonNull) null else it.content } ?: "none"
    if (settingNewPin) {
        // Rejects anything but 4 to 6 digits, so "1234" passes while "123" or "12a4" throws.
        if (pin.length !in 4..6 || pin.any { !it.isDigit() }) throw IllegalArgumentException("Use 4 to 6 digits.")
        if (protection != "none") error("A Message PIN is already set.")
        setPin(session, pin)
    } else if (protection == "vault") {
        val salt = getVaultSalt(backup) ?: error("The key backup is unavailable.")
        // Unlock the vault with a proof derived from the PIN, then store the returned key
        val proof = deriveProof(pin, salt); val builder = JsonBuilder(1); builder.putEntry(JsonPrimitive("unlock"), "action"); builder.putEntry(JsonPrimitive(proof.first), "proof"); builder.putEntry(JsonPrimitive(salt), "salt"); val response = apiClient.postCrypto("pin", builder.build())
        // Stores the salt and the key-derived proof together as one "salt|proof" string.
        val key = response.getValue("key").jsonPrimitive.content; vaultStore(session).write("${salt}|${computeProof(key, proof.second)}")
        // The PIN itself is cached only when the backup says it was sealed with the PIN.
        if (backup["sealedWith"]?.jsonPrimitive?.let { if (it is JsonNull) null else it.content } == "pin") pinStore(session).write(pin)
    } else if (protection == "pin") { pinStore(session).write(pin); uploadBackup(session, true); if (needsPin) error("That PIN does not open your messages."); setPin(session, pin) } else error("No Message PIN is set.")
    uploadBackup(session, true)
    if (needsPin) error("That PIN does not open your messages.")
    return getBackupStatus()
}
