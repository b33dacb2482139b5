package unnamed

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

/**
 * One HTTP call of the crypto backend client: method on the client's server origin + path, with the client's
 * credential as a bearer token and body (if any) of contentType. Returns the response body; a status of 400 or
 * more throws HttpException with the body's text.
 */
class RequestBlock(
    private val path: String,
    private val api: CryptoApi,
    private val method: String,
    private val body: ByteArray?,
    private val contentType: String,
) : suspend (CoroutineScope) -> ByteArray {
    override suspend fun invoke(scope: CoroutineScope): ByteArray {
        val connection = URL(api.message + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Authorization", "Bearer ${api.input}")
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", contentType)
                connection.outputStream.use { it.write(body) }
            }
            val status = connection.responseCode
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val bytes = ByteArrayOutputStream().also { out -> stream?.use { it.copyTo(out) } }.toByteArray()
            if (status >= 400) throw HttpException(status, bytes.decodeToString())
            return bytes
        } finally {
            connection.disconnect()
        }
    }
}
