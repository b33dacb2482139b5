// The launcher's e2ee command: what a messaging server and two of the user's apps would do with the crypto
// bindings (keys exchanged through the machines' outgoing requests, to-device messages handed on), run on two
// machines in temporary stores, for the binding calls the app itself doesn't make.
package host

import java.io.File
import java.nio.file.Files
import org.matrix.rustcomponents.sdk.crypto.DeviceLists
import org.matrix.rustcomponents.sdk.crypto.EncryptionSettings
import org.matrix.rustcomponents.sdk.crypto.EventEncryptionAlgorithm
import org.matrix.rustcomponents.sdk.crypto.Logger
import org.matrix.rustcomponents.sdk.crypto.MigrationData
import org.matrix.rustcomponents.sdk.crypto.OlmMachine
import org.matrix.rustcomponents.sdk.crypto.OutgoingVerificationRequest
import org.matrix.rustcomponents.sdk.crypto.PickledAccount
import org.matrix.rustcomponents.sdk.crypto.PickledInboundGroupSession
import org.matrix.rustcomponents.sdk.crypto.ProgressListener
import org.matrix.rustcomponents.sdk.crypto.Request
import org.matrix.rustcomponents.sdk.crypto.RequestType
import org.matrix.rustcomponents.sdk.crypto.SasListener
import org.matrix.rustcomponents.sdk.crypto.SasState
import org.matrix.rustcomponents.sdk.crypto.VerificationRequestListener
import org.matrix.rustcomponents.sdk.crypto.VerificationRequestState
import org.matrix.rustcomponents.sdk.crypto.migrate
import org.matrix.rustcomponents.sdk.crypto.setLogger
import org.matrix.rustcomponents.sdk.crypto.version
import org.matrix.rustcomponents.sdk.crypto.versionInfo
import org.matrix.rustcomponents.sdk.crypto.vodozemacVersion
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.TrustRequirement

/**
 * Plays a messaging server between crypto OlmMachine instances and runs one demo over them in a
 * temporary directory that run deletes at its end. exchangeKeys appends each KeysUpload body to
 * the object-wide directory, which is never cleared, answers each KeysQuery with that list as a
 * JSON array, and passes each ToDevice body through deliver to every machine given, where only a
 * machine whose quoted device id appears in the body syncs it. Between its two rounds every
 * machine starts tracking every given user. run then shares a room key from alice to bob, decrypts
 * her text on bob, verifies bob's device by SAS, imports her exported keys into a third machine
 * and migrates pickled legacy data into a fourth store.
 */
object E2eeCommands {
    const val ROOM = "!room:nous.example"

    /** The server's key directory: each machine's uploaded device keys, answered to key queries. */
    private val directory = mutableListOf<String>()

    /** Sends each machine's outgoing requests, as the app would, until none is left. */
    @JvmStatic
    fun exchangeKeys(vararg machines: OlmMachine) {
        for (round in 0..1) {
            for (machine in machines) {
                for (request in machine.outgoingRequests()!!) {
                    when (request) {
                        is Request.KeysUpload -> { directory += request.body; machine.markRequestAsSent(request.requestId, RequestType.KEYS_UPLOAD, "{}") }
                        is Request.KeysQuery -> machine.markRequestAsSent(request.requestId, RequestType.KEYS_QUERY, directory.joinToString(",", "[", "]"))
                        is Request.ToDevice -> { machines.forEach { deliver(it, request.body) }; machine.markRequestAsSent(request.requestId, RequestType.TO_DEVICE, "{}") }
                        else -> {}
                    }
                }
            }
            if (round == 0) machines.forEach { it.updateTrackedUsers(machines.map { other -> other.userId() }) }
        }
    }

    /** Hands a to-device body to the machine in a sync, as the server does; it keeps what is addressed to it. */
    @JvmStatic
    fun deliver(machine: OlmMachine, body: String) {
        if (!body.contains("\"${machine.deviceId()}\"")) return
        machine.receiveSyncChanges(body, DeviceLists(emptyList(), emptyList()), emptyMap(), null, "", DecryptionSettings(TrustRequirement.UNTRUSTED))
    }

    @JvmStatic
    fun deliver(machine: OlmMachine, request: OutgoingVerificationRequest?) = deliver(machine, (request as OutgoingVerificationRequest.ToDevice).body)

    @JvmStatic
    fun shareRoomKey(from: OlmMachine, vararg to: OlmMachine) {
        val requests = from.shareRoomKey(ROOM, to.map { it.userId() }, EncryptionSettings(EventEncryptionAlgorithm.MEGOLM_V1_AES_SHA2, false))!!
        for (request in requests) to.forEach { deliver(it, (request as Request.ToDevice).body) }
    }

    private fun progress(name: String) = object : ProgressListener {
        override fun onProgress(progress: Int, total: Int) = println("$name progress: $progress/$total")
    }

    @JvmStatic
    fun run(text: String) {
        val dir = Files.createTempDirectory("e2ee").toFile()
        println("version: ${version()}, vodozemac ${vodozemacVersion()}, ${versionInfo()}")
        setLogger(object : Logger { override fun log(logLine: String) = println("log: $logLine") })
        val alice = OlmMachine("@alice:nous.example", "ALICEPHONE", File(dir, "alice").path, null)
        val bob = OlmMachine("@bob:nous.example", "BOBPHONE", File(dir, "bob").path, null)
        exchangeKeys(alice, bob)
        println("bob knows: ${bob.getUserDevices("@alice:nous.example", 0u)}")
        shareRoomKey(alice, bob)
        val encrypted = alice.encrypt(ROOM, "m.room.message", "{\"msgtype\":\"m.text\",\"body\":${org.json.JSONObject.quote(text)}}")
        println("encrypted: $encrypted")
        println("bob decrypted: ${bob.decryptRoomEvent(encrypted, ROOM, false, false, DecryptionSettings(TrustRequirement.UNTRUSTED))!!.clearEvent}")

        verify(alice, bob)

        val export = alice.exportRoomKeys("correct horse", 10)
        println("exported: ${export.lines().size} lines")
        val laptop = OlmMachine("@alice:nous.example", "ALICELAPTOP", File(dir, "laptop").path, "store passphrase")
        println("imported: ${laptop.importRoomKeys(export, "correct horse", progress("import"))}")
        println("laptop decrypted: ${laptop.decryptRoomEvent(encrypted, ROOM, false, false, DecryptionSettings(TrustRequirement.UNTRUSTED))!!.clearEvent}")

        val legacy = File(dir, "legacy").path
        migrate(MigrationData(PickledAccount("@alice:nous.example", "ALICEOLD", "legacy account pickle"),
            listOf(PickledInboundGroupSession(ROOM, "legacysession", "legacykey")), listOf("@bob:nous.example"), null), legacy, null, progress("migrate"))
        OlmMachine("@alice:nous.example", "ALICEOLD", legacy, null).use {
            println("migrated: ${it.identityKeys()}, ${it.roomKeyCounts()}, tracks bob: ${it.isUserTracked("@bob:nous.example")}")
        }
        listOf(alice, bob, laptop).forEach { it.destroy() }
        dir.deleteRecursively()
    }

    /** A SAS verification of bob's device by alice, each step's message handed to the other side. */
    @JvmStatic
    fun verify(alice: OlmMachine, bob: OlmMachine) {
        fun requestListener(name: String) = object : VerificationRequestListener {
            override fun onChange(state: VerificationRequestState) = println("$name request: ${state.javaClass.simpleName}")
        }
        fun sasListener(name: String) = object : SasListener {
            override fun onChange(state: SasState) = println("$name sas: ${if (state is SasState.KeysExchanged) state else state.javaClass.simpleName}")
        }
        val started = alice.requestVerificationWithDevice(bob.userId(), bob.deviceId(), listOf("m.sas.v1"))!!
        started.verification.setChangesListener(requestListener("alice"))
        deliver(bob, started.request)
        val flowId = started.verification.flowId()
        val request = bob.getVerificationRequest(alice.userId(), flowId)!!
        request.setChangesListener(requestListener("bob"))
        deliver(alice, request.accept(listOf("m.sas.v1")))
        val aliceSas = started.verification.startSasVerification()!!
        aliceSas.sas.setChangesListener(sasListener("alice"))
        deliver(bob, aliceSas.request)
        val bobSas = bob.getVerification(alice.userId(), flowId)!!.asSas()!!
        bobSas.setChangesListener(sasListener("bob"))
        deliver(alice, bobSas.accept())
        exchangeKeys(alice, bob)
        println("decimals: alice ${aliceSas.sas.getDecimals()}, bob ${bobSas.getDecimals()}")
        deliver(bob, aliceSas.sas.confirm())
        deliver(alice, bobSas.confirm())
        println("alice trusts bob's device: ${alice.getDevice(bob.userId(), bob.deviceId(), 0u)!!.locallyTrusted}")
    }
}
