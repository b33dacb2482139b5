// Stand-in for another user's phone sending the signed-in user a message with an attachment (the other phone's part,
// as NearbyRadio's peer plays the other phone at the table): it signs in at the stand-in crypto backend, opens a room
// with the user, uploads the AES-CTR sealed bytes and sends the message carrying the `file {url, key, iv}` through
// the crypto bindings. Used by the launcher's messaging-send-media command and the tests.
package host

import android.util.Base64
import app.nous.rsq.MainApplication
import com.facebook.react.ReactHost
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.RuntimeEnvironment
import unnamed.CryptoApi
import unnamed.ScreenProtectionController
import unnamed.ServerSession
import unnamed.SessionCallback

object MediaMessageSender {
    /** FROM sends TO a message (BODY, of KIND) whose attachment is the bytes, sealed; its id and the media URL. */
    @JvmStatic
    fun send(from: String, to: String, body: String, kind: String, bytes: ByteArray): Pair<String, String> = runBlocking {
        val expo = ((RuntimeEnvironment.getApplication() as MainApplication).reactHost.value as ReactHost).expoAppContext()
        val module = expo.module("NousMessaging") as ScreenProtectionController
        val other = ServerSession(expo, CryptoApi(CryptoServer.ORIGIN, CryptoServer.get().signIn(from)), SessionCallback(module, 0))
        val session = other.cryptoSession()
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val sealed = Cipher.getInstance("AES/CTR/NoPadding")
            .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }.doFinal(bytes)
        val url = other.apiClient.uploadMedia(sealed)
        val room = other.apiClient.createRoom(to)
        val content = buildJsonObject {
            put("body", body)
            put("com.nous.kind", kind)
            put("file", buildJsonObject {
                put("url", url)
                put("key", Base64.encodeToString(key, Base64.NO_WRAP))
                put("iv", Base64.encodeToString(iv, Base64.NO_WRAP))
            })
        }
        // Each send is its own transaction: the server takes a repeated one of the device as the same message.
        val id = other.crypto.sendRoomEvent(session, room, content, "txn-" + UUID.randomUUID()) as String
        other.close()
        id to url
    }
}
