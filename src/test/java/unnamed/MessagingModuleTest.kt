package unnamed

import android.os.Looper
import app.nous.rsq.MainApplication
import com.facebook.react.ReactHost
import expo.modules.kotlin.AppContext
import host.AndroidKeyStoreProvider
import host.CryptoServer
import host.HostRename
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONArray
import org.junit.Assert.assertEquals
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
        HostRename.install()
        AndroidKeyStoreProvider.install()
        expo = (app.reactHost.value as ReactHost).expoAppContext()
        module = expo.module("NousMessaging") as ScreenProtectionController
        server = CryptoServer.get()
    }

    /** Calls the function as JS does and waits for its promise; its result as JSON text, or its error thrown. */
    private fun call(function: String, vararg arguments: Any?): String {
        val settled = CompletableFuture<String>()
        expo.jsPromiseListener = AppContext.JsPromiseListener { _, name, json, error ->
            if (name == function) if (error != null) settled.completeExceptionally(error) else settled.complete(json)
        }
        val result = expo.callFunction("NousMessaging", function, JSONArray(arguments).toString())
            ?: try {
                settled.get(120, TimeUnit.SECONDS)
            } catch (e: ExecutionException) {
                throw e.cause!!
            }
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    private inline fun <reified T : Throwable> failure(block: () -> Unit): T {
        try {
            block()
        } catch (thrown: Throwable) {
            if (thrown is T) return thrown
            throw thrown
        }
        fail("no ${T::class.simpleName}")
        throw AssertionError()
    }

    @Test
    fun deleteDraftKeepsTheOtherDrafts() {
        SecretStore(2, module.draftDirectory("ana"), "nous-local-drafts").write("""[{"id":"d1","text":"a"},{"id":"d2","text":"b"}]""")
        call("deleteDraft", "ana", "d1")
        assertEquals("""[{"id":"d2","text":"b"}]""", module.loadDrafts("ana").toString())
    }

    @Test
    fun sendIsRetriedOnceAfterA503AndNotAfterA400() = runBlocking {
        val api = CryptoApi(CryptoServer.ORIGIN, server.signIn("sam"))
        val room = api.createRoom("kim")
        val content = JsonObject(mapOf("ciphertext" to JsonPrimitive("x")))
        server.messageFaults.add(503)
        val id = api.sendMessage(room, "DEV", content, JsonArray(emptyList()), null)
        assertTrue(server.events.any { it.getString("messageId") == id })
        server.messageFaults.add(400)
        server.messageFaults.add(503)
        assertEquals(400, failure<HttpException> { runBlocking { api.sendMessage(room, "DEV", content, JsonArray(emptyList()), null) } }.statusCode)
        // The 503 queued behind the 400 was never reached by a retry.
        assertEquals(503, server.messageFaults.poll())
        server.messageFaults.add(502)
        server.messageFaults.add(504)
        assertEquals(504, failure<HttpException> { runBlocking { api.sendMessage(room, "DEV", content, JsonArray(emptyList()), null) } }.statusCode)
    }

    @Test
    fun checkSessionRefusesAnotherUser() = runBlocking {
        val api = CryptoApi(CryptoServer.ORIGIN, server.signIn("lee"))
        api.verifySession("lee")
        assertEquals("The signed-in account changed.", failure<IllegalStateException> { runBlocking { api.verifySession("max") } }.message)
        assertEquals(401, failure<HttpException> { runBlocking { CryptoApi(CryptoServer.ORIGIN, "nobody").verifySession("lee") } }.statusCode)
    }
}
