package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The messaging crypto's manager. Here: the Message PIN's proof and seal. */
class CryptoManager {
    /** The hex proof sent to the server and the raw seal key, derived from the PIN and its base64 salt. */
    @Suppress("UNCHECKED_CAST")
    suspend fun deriveProof(pin: String, salt: String): Pair<String, ByteArray> =
        withContext(Dispatchers.Default, StageBlock(pin, salt, this, null, 0) as suspend CoroutineScope.() -> Pair<String, ByteArray>)

    companion object {
        @JvmStatic
        fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray =
            NearbyBleChannel.hmacSha256(key, data)
    }
}
