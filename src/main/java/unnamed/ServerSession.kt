package unnamed

import expo.modules.kotlin.AppContext
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.matrix.rustcomponents.sdk.crypto.OlmMachine

/**
 * An account's messaging session at its server: the backend client with the account's credential, the
 * account's E2EE state (opened on first use under the app's files, one store per user) and its cipher.
 */
class ServerSession(private val appContext: AppContext, val apiClient: CryptoApi, callback: SessionCallback) {
    val crypto = CryptoManager(apiClient)
    val cipher = MessageCipher(this)
    private val opening = Mutex()
    private var opened: CryptoSession? = null

    init {
        callback()
    }

    suspend fun execute(task: ServerSessionTask): Any? = coroutineScope { task(this) }

    /** The account's E2EE state: the machine of this device, registered at the server. */
    suspend fun cryptoSession(): CryptoSession = opening.withLock {
        opened ?: withContext(Dispatchers.IO) { open() }.also { opened = it }
    }

    private suspend fun open(): CryptoSession {
        val account = apiClient.requestJson("/api/auth/get-session", "GET", null)
        val userId = account.getValue("user").jsonObject.getValue("id").jsonPrimitive.content
        val dataDir = File(appContext.reactContext.filesDir, "nous-crypto/" + ScreenProtectionController.sha256Hex(userId))
        dataDir.mkdirs()
        // This device keeps its id across sessions, so the server and the other devices know it again.
        val idFile = File(dataDir, "device-id")
        if (!idFile.isFile) idFile.writeText("ANDROID" + UUID.randomUUID().toString().replace("-", "").take(10).uppercase())
        val deviceId = idFile.readText()
        val machine = OlmMachine(userId, deviceId, File(dataDir, "store").path, null)
        apiClient.registerDevice(deviceId)
        return CryptoSession(machine, CryptoSession.Device(deviceId), dataDir)
    }

    /** Closes the account's E2EE machine, if it was opened; a later use opens it again. */
    suspend fun close() {
        opening.withLock {
            opened?.machine?.close()
            opened = null
        }
    }

    /** The account's messaging state as JSON: user, device and the Message PIN's protection. */
    suspend fun status(): String {
        val session = cryptoSession()
        return buildJsonObject {
            put("userId", session.machine.userId())
            put("deviceId", session.device.id)
            put("protection", crypto.backupProtection)
            put("needsPin", JsonPrimitive(crypto.needsPin))
        }.toString()
    }
}
