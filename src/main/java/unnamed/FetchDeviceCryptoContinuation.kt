/*
 * Suspending CryptoManager helpers: upload a backup, unlock with the PIN and return the backup
 * status in that order; fetch the device key record; sync changes.
 */
package unnamed

import java.net.URLEncoder

internal suspend fun CryptoManager.uploadAndUnlock(context: CryptoSession): Any? {
    uploadBackup(context, false)
    unlockWithPin(context)
    return getBackupStatus()
}

internal suspend fun CryptoManager.fetchDeviceKey(context: CryptoSession): String {
    // Encoding keeps ids with reserved characters intact in the query string.
    val deviceId = URLEncoder.encode(context.device.id, "UTF-8")
    val response = apiClient.requestJson("/api/mobile/crypto/device?deviceId=$deviceId", "GET", null)
    return response.toString()
}

internal suspend fun CryptoManager.syncAll(context: CryptoSession) {
    syncChanges(context, false)
}
