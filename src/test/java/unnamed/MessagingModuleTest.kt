/*
 * Drives the messaging module through the Expo app context as JS would, against an in-process
 * CryptoServer that signs users in, records posted events and runs fault hooks before commits or
 * media downloads. Each call sends its arguments as a JSON array and, when the function is
 * asynchronous, waits on the promise listener, rethrowing the promise's error. Some tests go to
 * CryptoApi directly for retries and session checks; others cover drafts, media caching across
 * account changes, PIN rotation with a commit conflict, backups, rooms, uploads and encrypted text
 * sends.
 */
package unnamed

import android.net.Uri
import android.os.Looper
import app.nous.rsq.MainApplication
import com.facebook.react.ReactHost
import expo.modules.kotlin.AppContext
import host.AndroidKeyStoreProvider
import host.CryptoServer
import host.HostRename
import host.MediaMessageSender
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The messaging module's functions, called as the JS side calls them, against the stand-in crypto backend. */
@RunWith(RobolectricTestRunner::class)
class MessagingModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private lateinit var expo: AppContext
    private lateinit var module: ScreenProtectionController
    private lateinit var server: CryptoServer

    @Before
    fun setUp() {
        // Both host hooks are installed before the module is looked up and before any call.
        HostRename.install()
        AndroidKeyStoreProvider.install()
        expo = (app.reactHost.value as ReactHost).expoAppContext()
        // The messaging module is cast to ScreenProtectionController for direct access to drafts
        // and its retry count.
        module = expo.module("NousMessaging") as ScreenProtectionController
        server = CryptoServer.get()
    }

    /** Calls the function as JS does and waits for its promise; its result as JSON text, or its error thrown. */
    private fun call(function: String, vararg arguments: Any?): String {
        // A new future for each call, and the listener is replaced with it, so earlier calls
        // cannot settle this one.
        val settled = CompletableFuture<String>()
        expo.jsPromiseListener = AppContext.JsPromiseListener { _, name, json, error ->
            if (name == function) if (error != null) settled.completeExceptionally(error) else settled.complete(json)
        }
        // JSONArray turns the argument array into JSON text. A non-null result means the function
        // answered synchronously; otherwise the promise is awaited for up to 120 seconds.
        val result = expo.callFunction("NousMessaging", function, JSONArray(arguments).toString())
            ?: try {
                settled.get(120, TimeUnit.SECONDS)
            } catch (e: ExecutionException) {
                // The promise's own error replaces the ExecutionException wrapper, so failure<T>
                // sees its real type.
                throw e.cause!!
            }
        // Idling the main looper runs work the call posted there before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /**
     * Returns the throwable when block throws a T; any other throwable escapes unchanged, and no
     * throw at all fails the test.
     */
    private inline fun <reified T : Throwable> failure(block: () -> Unit): T {
        try {
            block()
        } catch (thrown: Throwable) {
            if (thrown is T) return thrown
            throw thrown
        }
        fail("no ${T::class.simpleName}")
        // Unreachable after fail; it lets the function end in a throw where a T is required.
        throw AssertionError()
    }

    @Test
    fun deleteDraftKeepsTheOtherDrafts() {
        // The drafts go straight into the store the module reads, then one is deleted through the
        // module and the rest read back.
        SecretStore(2, module.draftDirectory("ana"), "nous-local-drafts").write("""[{"id":"d1","text":"a"},{"id":"d2","text":"b"}]""")
        call("deleteDraft", "ana", "d1")
        // Only d1 is gone; d2 keeps its text and place.
        assertEquals("""[{"id":"d2","text":"b"}]""", module.loadDrafts("ana").toString())
    }

    @Test
    fun sendIsRetriedOnceAfterA503AndNotAfterA400() = runBlocking {
        val api = CryptoApi(CryptoServer.ORIGIN, server.signIn("sam"))
        val room = api.createRoom("kim")
        val content = JsonObject(mapOf("ciphertext" to JsonPrimitive("x")))
        // A queued 503 fails the first attempt; the retry succeeds and its message ID shows up
        // among the server's events.
        server.messageFaults.add(503)
        val id = api.sendMessage(room, "DEV", content, JsonArray(emptyList()), null)
        assertTrue(server.events.any { it.getString("messageId") == id })
        server.messageFaults.add(400)
        server.messageFaults.add(503)
        // A 400 is not retried, so the call fails with it and the queued 503 is left untouched.
        assertEquals(400, failure<HttpException> { runBlocking { api.sendMessage(room, "DEV", content, JsonArray(emptyList()), null) } }.statusCode)
        // The 503 queued behind the 400 was never reached by a retry.
        assertEquals(503, server.messageFaults.poll())
        server.messageFaults.add(502)
        server.messageFaults.add(504)
        // The 502 is retried once and the retry's 504 is thrown, so a second retryable status gets
        // no further retry.
        assertEquals(504, failure<HttpException> { runBlocking { api.sendMessage(room, "DEV", content, JsonArray(emptyList()), null) } }.statusCode)
    }

    @Test
    fun checkSessionRefusesAnotherUser() = runBlocking {
        val api = CryptoApi(CryptoServer.ORIGIN, server.signIn("lee"))
        // The signed-in user's own session checks out; asking for a different user throws, and an
        // unknown credential gets the server's 401.
        api.verifySession("lee")
        assertEquals("The signed-in account changed.", failure<IllegalStateException> { runBlocking { api.verifySession("max") } }.message)
        assertEquals(401, failure<HttpException> { runBlocking { CryptoApi(CryptoServer.ORIGIN, "nobody").verifySession("lee") } }.statusCode)
    }

    /** Signs user in at the stand-in backend and opens messaging for them; the status JSON it returns. */
    private fun open(user: String): JSONObject = openWith(server.signIn(user))

    private fun openWith(credential: String): JSONObject =
        JSONObject(JSONTokener(call("openMessaging", credential, CryptoServer.ORIGIN)).nextValue() as String)

    @Test
    fun openMessagingChecksTheOriginAndCredentialAndPrunesOldMedia() {
        val cache = File(app.cacheDir, "nous-message-media").apply { mkdirs() }
        val old = File(cache, "old.image").apply { writeText("x") }
        // Dated 15 days back, against a file just written; opening removes the old file and keeps
        // the recent one.
        old.setLastModified(System.currentTimeMillis() - 15L * 86_400_000L)
        val recent = File(cache, "recent.image").apply { writeText("y") }
        val credential = server.signIn("ana")
        assertEquals("Use a secure Nous server origin.",
            failure<IllegalArgumentException> { call("openMessaging", credential, "http://nous.example") }.message)
        assertEquals(401, failure<HttpException> { call("openMessaging", "nobody", CryptoServer.ORIGIN) }.statusCode)
        assertEquals("ana", openWith(credential).getString("userId"))
        assertFalse(old.exists())
        assertTrue(recent.exists())
        // The same credential keeps its session: the account generation stays.
        val generation = module.retryCount
        openWith(credential)
        assertEquals(generation, module.retryCount)
    }

    @Test
    fun loadMessageCachesItsAttachmentOncePerUrl() {
        open("bea")
        val audio = ByteArray(3000) { it.toByte() }
        // send returns the message ID and the attachment URL as a pair.
        val (messageId, url) = MediaMessageSender.send("cal", "bea", "voice note", "voice", audio)
        val message = JSONObject(JSONTokener(call("loadMessage", messageId, url)).nextValue() as String)
        assertEquals("voice note", message.getString("body"))
        // mediaUri is a file URI into the cache; the voice kind gives the file an .m4a name, and
        // its bytes match those sent.
        val file = File(Uri.parse(message.getString("mediaUri")).path!!)
        assertTrue(file.name.endsWith(".m4a"))
        assertArrayEquals(audio, file.readBytes())
        call("loadMessage", messageId, url)
        // The second load reuses the cached file, so the cache folder holds one file.
        assertEquals(1, File(app.cacheDir, "nous-message-media").listFiles()!!.size)
    }

    @Test
    fun attachmentIsNotCachedWhenTheAccountChanges() {
        open("dan")
        val (messageId, url) = MediaMessageSender.send("cal", "dan", "voice note", "voice", ByteArray(100) { 7 })
        val other = server.signIn("dot")
        // While the attachment downloads, the JS side opens messaging for another account.
        server.beforeMedia = Runnable {
            val generation = module.retryCount
            expo.callFunction("NousMessaging", "openMessaging", JSONArray(listOf(other, CryptoServer.ORIGIN)).toString())
            // The download goes on once the new account's session has started.
            val deadline = System.currentTimeMillis() + 30_000
            while (module.retryCount == generation && System.currentTimeMillis() < deadline) Thread.sleep(10)
        }
        // The load fails with the account-change message and nothing is left in the cache.
        assertEquals("The account changed.", failure<IllegalStateException> { call("loadMessage", messageId, url) }.message)
        assertTrue(File(app.cacheDir, "nous-message-media").listFiles().orEmpty().isEmpty())
    }

    @Test
    fun messagePinIsSetUnlockedAndRotatedRetryingAConflict() {
        open("eve")
        // A PIN containing a letter is refused with the module's message; 1234 switches protection
        // to vault.
        assertEquals("Use 4 to 6 digits.", failure<IllegalArgumentException> { call("setMessagePin", "12a4") }.message)
        assertEquals("vault", JSONObject(call("setMessagePin", "1234")).getString("protection"))
        // A wrong PIN gets 403 from the server; the right one clears needsPin.
        assertEquals(403, failure<HttpException> { call("unlockMessagePin", "9999") }.statusCode)
        assertFalse(JSONObject(call("unlockMessagePin", "1234")).getBoolean("needsPin"))
        // Another device replaces the backup between this device's read and its commit: 409, then a retry.
        server.beforeCommit = Runnable { server.touchBackup("eve") }
        assertEquals("vault", JSONObject(call("rotateMessagePin", "567890", "1234")).getString("protection"))
        assertEquals(null, server.beforeCommit)
        // After rotation the old PIN is refused and the new six-digit one unlocks.
        assertEquals(403, failure<HttpException> { call("unlockMessagePin", "1234") }.statusCode)
        call("unlockMessagePin", "567890")
    }

    @Test
    fun backupUploadDeviceKeyAndSync() {
        val status = open("fay")
        // With no PIN set the uploaded backup reports protection none.
        assertEquals("none", JSONObject(call("uploadAndUnlockBackup")).getString("protection"))
        val device = JSONObject(JSONTokener(call("fetchDeviceKey")).nextValue() as String)
        assertEquals(status.getString("deviceId"), device.getString("deviceId"))
        // syncMessages resolves to JSON null, returned as the text null.
        assertEquals("null", call("syncMessages"))
    }

    @Test
    fun roomsStickersAndMediaGoToTheBackend() {
        val credential = server.signIn("gus")
        openWith(credential)
        // createRoom resolves to a quoted room ID that starts with thread-.
        assertTrue((JSONTokener(call("createRoom", "hal")).nextValue() as String).startsWith("thread-"))
        val photo = File(app.filesDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val url = JSONTokener(call("uploadMedia", Uri.fromFile(photo).toString())).nextValue() as String
        assertTrue(url.startsWith(CryptoServer.ORIGIN + "/api/mobile/crypto/media/"))
        // The returned media URL is fetched back through CryptoApi with the origin removed, giving
        // the uploaded bytes.
        assertArrayEquals(byteArrayOf(1, 2, 3), runBlocking { CryptoApi(CryptoServer.ORIGIN, credential).requestRaw(url.removePrefix(CryptoServer.ORIGIN)) })
        val sticker = JSONTokener(call("uploadSticker", "wave", "animated")).nextValue() as String
        assertTrue(sticker.startsWith(CryptoServer.ORIGIN))
    }

    @Test
    fun textMessageIsSentEncryptedAndABlankOneRefused() {
        open("ned")
        val room = JSONTokener(call("createRoom", "hal")).nextValue() as String
        call("sendTextMessage", room, "hello there", "txn-1", null)
        val posted = server.events.last()
        assertEquals(room, posted.getString("threadId"))
        // The posted event names the room but never contains the plain text.
        assertFalse(posted.toString().contains("hello there"))
        // A blank body throws, and no new event is posted for it.
        failure<IllegalArgumentException> { call("sendTextMessage", room, " ", "txn-2", null) }
        assertEquals(posted, server.events.last())
    }
}
