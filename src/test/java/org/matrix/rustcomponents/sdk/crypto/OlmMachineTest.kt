/*
 * Runs the Matrix crypto bindings end to end. Each test makes OlmMachine instances whose stores
 * sit under one temporary directory, and E2eeCommands passes device keys, room keys and
 * verification requests between them. The cases cover loading the native library and refusing one
 * with a mismatched checksum, and reopening a passphrase-protected store. They also cover Megolm
 * room encryption, key export and import with progress, a SAS verification run to completion, and
 * calls on a destroyed machine. tearDown destroys every machine made and then deletes the
 * directory.
 */
package org.matrix.rustcomponents.sdk.crypto

import host.E2eeCommands
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.net.URLClassLoader
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.TrustRequirement

/**
 * The bindings on the native stand-in, as the app and the launcher's e2ee command drive them. In Robolectric's
 * sandbox, as the app's own tests, so the one native library keeps the callback vtables of one class loader.
 */
@RunWith(RobolectricTestRunner::class)
class OlmMachineTest {
    /**
     * A fresh directory for each test instance. Each machine's store is a subdirectory named after
     * its device id.
     */
    private val dir = Files.createTempDirectory("olm").toFile()
    private val machines = mutableListOf<OlmMachine>()
    private val settings = DecryptionSettings(TrustRequirement.UNTRUSTED)

    /**
     * Every machine built is recorded for tearDown. The passphrase is optional and defaults to
     * null.
     */
    private fun machine(user: String, device: String, passphrase: String? = null) =
        OlmMachine(user, device, File(dir, device).path, passphrase).also { machines += it }

    @After
    fun tearDown() {
        // Machines are destroyed before their store directory is deleted.
        machines.forEach { it.destroy() }
        dir.deleteRecursively()
    }

    @Test
    fun libraryLoadsAndAMismatchedChecksumStopsIt() {
        assertTrue(version().isNotEmpty())
        // uniffi loads the native library named by this property. It is pointed at a library with
        // a mismatched checksum and restored in finally.
        val override = "uniffi.component.matrix_sdk_crypto_ffi.libraryOverride"
        val good = System.getProperty(override)
        val urls = System.getProperty("java.class.path").split(File.pathSeparator).map { File(it).toURI().toURL() }
        System.setProperty(override, System.getProperty("stand-in.mismatchedCryptoLibrary"))
        try {
            // A new class loader, parented to the platform loader, loads the bindings again so
            // their static initialisation runs against the replaced library. The checksum error
            // arrives under two layers of wrapping.
            URLClassLoader(urls.toTypedArray(), ClassLoader.getPlatformClassLoader()).use { loader ->
                val functions = loader.loadClass("org.matrix.rustcomponents.sdk.crypto.Matrix_sdk_crypto_ffiKt")
                val error = assertThrows(InvocationTargetException::class.java) { functions.getMethod("version").invoke(null) }
                assertEquals("UniFFI API checksum mismatch: try cleaning and rebuilding your project", error.cause!!.cause!!.message)
            }
        } finally {
            System.setProperty(override, good)
        }
    }

    @Test
    fun aReopenedStoreKeepsItsIdentityAndRefusesAnotherPassphrase() {
        val first = machine("@alice:nous.example", "PHONE", "secret")
        // The same device and passphrase reopen the same identity. A different passphrase fails to
        // open the store.
        val keys = first.identityKeys()
        first.destroy()
        assertEquals(keys, machine("@alice:nous.example", "PHONE", "secret").identityKeys())
        assertThrows(CryptoStoreException::class.java) { machine("@alice:nous.example", "PHONE", "other") }
    }

    @Test
    fun aRoomMessageDecryptsOnlyWhereTheRoomKeyWasShared() {
        val alice = machine("@alice:nous.example", "ALICE1")
        val bob = machine("@bob:nous.example", "BOB1")
        val eve = machine("@eve:nous.example", "EVE1")
        // exchangeKeys makes all three devices known to each other. Until a room key is shared,
        // encrypting fails with a store error.
        E2eeCommands.exchangeKeys(alice, bob, eve)
        assertThrows(CryptoStoreException::class.java) { alice.encrypt(E2eeCommands.ROOM, "m.room.message", "{}") }
        E2eeCommands.shareRoomKey(alice, bob)
        val event = alice.encrypt(E2eeCommands.ROOM, "m.room.message", "{\"body\":\"hi\"}")

        // The clear event is the sent content, with type and room id added, and the sender key is
        // the first device's curve25519 key.
        val clear = bob.decryptRoomEvent(event, E2eeCommands.ROOM, false, false, settings)!!
        assertEquals("{\"type\":\"m.room.message\",\"content\":{\"body\":\"hi\"},\"room_id\":\"${E2eeCommands.ROOM}\"}", clear.clearEvent)
        assertEquals(alice.identityKeys()["curve25519"], clear.senderCurve25519Key)
        // The third device never got the room key. Decrypting under a different room id fails with
        // a Megolm error, not a missing-key error.
        assertThrows(DecryptionException.MissingRoomKey::class.java) { eve.decryptRoomEvent(event, E2eeCommands.ROOM, false, false, settings) }
        assertThrows(DecryptionException.Megolm::class.java) { bob.decryptRoomEvent(event, "!other:nous.example", false, false, settings) }
    }

    @Test
    fun exportedKeysImportWithProgressAndNotWithAWrongPassphrase() {
        val alice = machine("@alice:nous.example", "ALICE2")
        val bob = machine("@bob:nous.example", "BOB2")
        E2eeCommands.exchangeKeys(alice, bob)
        E2eeCommands.shareRoomKey(alice, bob)
        val event = alice.encrypt(E2eeCommands.ROOM, "m.room.message", "{\"body\":\"kept\"}")
        // The export contains the single room key, so the import later reports 1 of 1.
        val export = alice.exportRoomKeys("pass phrase", 5)
        val laptop = machine("@alice:nous.example", "LAPTOP2")
        val steps = mutableListOf<String>()
        val listener = object : ProgressListener {
            override fun onProgress(progress: Int, total: Int) { steps += "$progress/$total" }
        }

        // The wrong passphrase fails before any progress is reported, so only the successful
        // import adds "1/1".
        assertThrows(KeyImportException.Export::class.java) { laptop.importRoomKeys(export, "wrong", listener) }
        assertEquals(KeysImportResult(1, 1), laptop.importRoomKeys(export, "pass phrase", listener))
        assertEquals(listOf("1/1"), steps)
        assertTrue(laptop.decryptRoomEvent(event, E2eeCommands.ROOM, false, false, settings)!!.clearEvent.contains("kept"))
        // The same user's new device can then decrypt the message sent before it existed.
        assertEquals(1L, laptop.roomKeyCounts()!!.total)
    }

    @Test
    fun aSasFlowReachesDoneThroughTheListeners() {
        val alice = machine("@alice:nous.example", "ALICE3")
        val bob = machine("@bob:nous.example", "BOB3")
        E2eeCommands.exchangeKeys(alice, bob)
        val states = mutableListOf<Any>()
        // Offers SAS as the only method. The listener collects request states, and a second
        // listener below adds SAS states to the same list.
        val started = alice.requestVerificationWithDevice(bob.userId(), bob.deviceId(), listOf("m.sas.v1"))!!
        started.verification.setChangesListener(object : VerificationRequestListener {
            override fun onChange(state: VerificationRequestState) { states += state }
        })
        // deliver hands each outgoing request to the other machine, so every step alternates
        // between the two sides.
        E2eeCommands.deliver(bob, started.request)
        val request = bob.getVerificationRequest(alice.userId(), started.verification.flowId())!!
        E2eeCommands.deliver(alice, request.accept(listOf("m.sas.v1")))
        val sas = started.verification.startSasVerification()!!
        sas.sas.setChangesListener(object : SasListener {
            override fun onChange(state: SasState) { states += state }
        })
        E2eeCommands.deliver(bob, sas.request)
        val bobSas = bob.getVerification(alice.userId(), started.verification.flowId())!!.asSas()!!
        E2eeCommands.deliver(alice, bobSas.accept())
        // After the accept and another key exchange, both sides compute the same decimals.
        E2eeCommands.exchangeKeys(alice, bob)
        assertEquals(sas.sas.getDecimals(), bobSas.getDecimals())
        E2eeCommands.deliver(alice, bobSas.confirm())
        E2eeCommands.deliver(bob, sas.sas.confirm())

        val exchanged = SasState.KeysExchanged(sas.sas.getDecimals()!!)
        // distinct() collapses repeated notifications, leaving each state once in the order it was
        // first seen.
        assertEquals(listOf(VerificationRequestState.Ready, VerificationRequestState.Transitioned, exchanged, VerificationRequestState.Done, SasState.Done),
            states.distinct())
        assertTrue(bobSas.isDone())
        assertEquals(VerificationRequestState.Done, request.state())
        // Completing SAS marks the other device as locally trusted on the first side.
        assertTrue(alice.getDevice(bob.userId(), bob.deviceId(), 0u)!!.locallyTrusted)
    }

    @Test
    fun aDestroyedMachineRefusesCalls() {
        val alice = machine("@alice:nous.example", "ALICE4")
        // After destroy, every method tried throws IllegalStateException.
        alice.destroy()
        assertThrows(IllegalStateException::class.java) { alice.identityKeys() }
        assertThrows(IllegalStateException::class.java) { alice.isUserTracked("@bob:nous.example") }
    }
}
