/*
 * The records, enums, sealed classes, errors, callback interfaces and native objects the bindings
 * name. Each record's fields are serialized in the order written here, which is the order the
 * native library writes and reads them.
 */
package org.matrix.rustcomponents.sdk.crypto

import uniffi.matrix_sdk_crypto.CollectStrategy
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.LocalTrust

/**
 * It has no converter of its own and is read and written only inline inside MigrationData.
 */
data class PickledAccount(val userId: String, val deviceId: String, val pickle: String)
data class PickledInboundGroupSession(val roomId: String, val sessionId: String, val sessionKey: String)
/**
 * backupRecoveryKey is the only nullable field. It is sent as an optional string after the tracked
 * users.
 */
data class MigrationData(val account: PickledAccount, val inboundGroupSessions: List<PickledInboundGroupSession>, val trackedUsers: List<String>, val backupRecoveryKey: String?)
data class SessionMigrationData(val userId: String, val deviceId: String, val inboundGroupSessions: List<PickledInboundGroupSession>)
/**
 * It has the same fields and the same wire layout as EncryptionSettings, but the two are distinct
 * types and one cannot be passed where the other is expected.
 */
data class RoomSettings(val algorithm: EventEncryptionAlgorithm, val onlyAllowTrustedDevices: Boolean)
data class VersionInfo(val version: String, val vodozemacVersion: String, val gitSha: String)
data class MegolmV1BackupKey(val publicKey: String, val backupAlgorithm: String)
data class CrossSigningKeyExport(val masterKey: String?, val selfSigningKey: String?, val userSigningKey: String?)
/**
 * keys is lifted into a LinkedHashMap, so it iterates in the order the native side wrote the
 * entries.
 */
data class Device(val userId: String, val deviceId: String, val keys: Map<String, String>, val displayName: String?, val locallyTrusted: Boolean, val crossSigningTrusted: Boolean)
data class DeviceLists(val changed: List<String>, val left: List<String>)
/**
 * Both counts are Longs because they travel as eight-byte values.
 */
data class KeysImportResult(val imported: Long, val total: Long)
/**
 * It has no converter of its own; the SyncChangesResult converter writes it inline.
 */
data class RoomKeyInfo(val roomId: String, val sessionId: String)
data class SyncChangesResult(val toDeviceEvents: List<String>, val roomKeyInfos: List<RoomKeyInfo>)
/**
 * cancellation may be null, but keyRequest never is.
 */
data class KeyRequestPair(val cancellation: Request?, val keyRequest: Request)
/**
 * verification is a handle-backed native object, while request is plain data lifted from the same
 * buffer.
 */
data class RequestVerificationResult(val verification: VerificationRequest, val request: OutgoingVerificationRequest)
data class RoomKeyCounts(val total: Long, val backedUp: Long)
data class EncryptionSettings(val algorithm: EventEncryptionAlgorithm, val onlyAllowTrustedDevices: Boolean)
/**
 * sas is handle-backed and is read from the buffer as an eight-byte handle before the request.
 */
data class StartSasResult(val sas: Sas, val request: OutgoingVerificationRequest)
data class SignatureVerification(val trusted: Boolean)
data class SignatureUploadRequest(val body: String)
/**
 * It appears only inside BootstrapCrossSigningResult, where its three strings are flattened.
 */
data class UploadSigningKeysRequest(val masterKey: String, val selfSigningKey: String, val userSigningKey: String)
data class BootstrapCrossSigningResult(val uploadSigningKeysRequest: UploadSigningKeysRequest, val uploadSignatureRequest: SignatureUploadRequest)
data class DecryptedEvent(val clearEvent: String, val senderCurve25519Key: String, val claimedEd25519Key: String?)
data class CrossSigningStatus(val hasMaster: Boolean, val hasSelfSigning: Boolean, val hasUserSigning: Boolean)
/**
 * It is shared by the cancelled variants of all three state types.
 */
data class CancelInfo(val reason: String, val cancelCode: String, val cancelledByUs: Boolean)

/**
 * Constant order is wire order: OLM_V1_CURVE25519_AES_SHA2 is sent as 1 and MEGOLM_V1_AES_SHA2 as
 * 2.
 */
enum class EventEncryptionAlgorithm { OLM_V1_CURVE25519_AES_SHA2, MEGOLM_V1_AES_SHA2 }

/**
 * Each constant is sent as its ordinal plus one, so KEYS_CLAIM is 2 and KEYS_BACKUP is 6;
 * reordering the constants changes every tag after the change.
 */
enum class RequestType { KEYS_QUERY, KEYS_CLAIM, KEYS_UPLOAD, TO_DEVICE, SIGNATURE_UPLOAD, KEYS_BACKUP, ROOM_MESSAGE }

/** What the app sends to the server for the machine, then reports with markRequestAsSent. */
sealed class Request {
    /**
     * Every variant writes requestId first after its tag, and this id is the one markRequestAsSent
     * takes.
     */
    abstract val requestId: String
    /**
     * The converter tags these variants ToDevice 1, KeysUpload 2, KeysQuery 3, KeysBackup 4 and
     * SignatureUpload 5, the same as their order here.
     */
    data class ToDevice(override val requestId: String, val eventType: String, val body: String) : Request()
    data class KeysUpload(override val requestId: String, val body: String) : Request()
    data class KeysQuery(override val requestId: String, val users: List<String>) : Request()
    data class KeysBackup(override val requestId: String, val version: String, val rooms: String) : Request()
    data class SignatureUpload(override val requestId: String, val body: String) : Request()
}

/**
 * Unlike Request, there is no shared requestId property, although both variants have one. The
 * converter tags ToDevice 1 and InRoom 2.
 */
sealed class OutgoingVerificationRequest {
    data class ToDevice(val requestId: String, val eventType: String, val body: String) : OutgoingVerificationRequest()
    data class InRoom(val requestId: String, val roomId: String, val eventType: String, val content: String) : OutgoingVerificationRequest()
}

sealed class UserIdentity {
    /**
     * The converter tags Own 1 and Other 2, and only Own has the trustsOurOwnDevice flag.
     */
    data class Own(val userId: String, val masterKey: String, val trustsOurOwnDevice: Boolean) : UserIdentity()
    data class Other(val userId: String, val masterKey: String) : UserIdentity()
}

/**
 * Every variant except Cancelled is a singleton, so FfiConverterFlowState can find it with indexOf
 * and return the same instance on read.
 */
sealed class QrCodeState {
    object Started : QrCodeState()
    object Scanned : QrCodeState()
    object Confirmed : QrCodeState()
    object Reciprocated : QrCodeState()
    object Done : QrCodeState()
    data class Cancelled(val cancelInfo: CancelInfo) : QrCodeState()
}

sealed class SasState {
    object Created : SasState()
    object Started : SasState()
    object Accepted : SasState()
    /**
     * decimals travel as a length-prefixed list of four-byte ints.
     */
    data class KeysExchanged(val decimals: List<Int>) : SasState()
    object Confirmed : SasState()
    object Done : SasState()
    data class Cancelled(val cancelInfo: CancelInfo) : SasState()
}

/**
 * The tags come from the list order in FfiConverterTypeVerificationRequestState, not from the
 * order here, and Cancelled always takes the tag one past that list.
 */
sealed class VerificationRequestState {
    object Requested : VerificationRequestState()
    object Ready : VerificationRequestState()
    object Transitioned : VerificationRequestState()
    object Done : VerificationRequestState()
    data class Cancelled(val cancelInfo: CancelInfo) : VerificationRequestState()
}

/**
 * Each subclass carries only a message string.
 */
sealed class CryptoStoreException(message: String) : Exception(message) {
    class CryptoStore(message: String) : CryptoStoreException(message)
    class InvalidUserId(message: String) : CryptoStoreException(message)
    class Identifier(message: String) : CryptoStoreException(message)

    /**
     * The companion is the handler passed to uniffiRustCallWithError, as startSasVerification and
     * confirm do. It hands liftFlatError one constructor per subclass, in declaration order.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CryptoStoreException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::CryptoStore, ::InvalidUserId, ::Identifier)
    }
}

sealed class DecryptionException(message: String) : Exception(message) {
    class Serialization(message: String) : DecryptionException(message)
    class MissingRoomKey(message: String) : DecryptionException(message)
    class Megolm(message: String) : DecryptionException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DecryptionException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::Serialization, ::MissingRoomKey, ::Megolm)
    }
}

/**
 * With only one variant, liftFlatError gets a single constructor.
 */
sealed class DecodeException(message: String) : Exception(message) {
    class Decode(message: String) : DecodeException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DecodeException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::Decode)
    }
}

sealed class SecretsBundleExportException(message: String) : Exception(message) {
    class CryptoStore(message: String) : SecretsBundleExportException(message)
    class MissingCrossSigningKeys(message: String) : SecretsBundleExportException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SecretsBundleExportException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::CryptoStore, ::MissingCrossSigningKeys)
    }
}

/**
 * The constructor order here is Import then CryptoStore, the reverse of
 * SecretsBundleExportException, which lists CryptoStore first; each list follows its own class's
 * declaration order.
 */
sealed class SecretImportException(message: String) : Exception(message) {
    class Import(message: String) : SecretImportException(message)
    class CryptoStore(message: String) : SecretImportException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SecretImportException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::Import, ::CryptoStore)
    }
}

sealed class KeyImportException(message: String) : Exception(message) {
    class Export(message: String) : KeyImportException(message)
    class CryptoStore(message: String) : KeyImportException(message)
    class Json(message: String) : KeyImportException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<KeyImportException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::Export, ::CryptoStore, ::Json)
    }
}

sealed class SignatureException(message: String) : Exception(message) {
    class Signature(message: String) : SignatureException(message)
    class UnknownDevice(message: String) : SignatureException(message)
    class UnknownUserIdentity(message: String) : SignatureException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SignatureException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::Signature, ::UnknownDevice, ::UnknownUserIdentity)
    }
}

sealed class MigrationException(message: String) : Exception(message) {
    /**
     * Generic is the only variant, so every lifted error becomes this class.
     */
    class Generic(message: String) : MigrationException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<MigrationException> {
        override fun lift(error_buf: RustBuffer.ByValue) = liftFlatError(error_buf, ::Generic)
    }
}

/**
 * It is handed to the three room-key import methods of OlmMachineInterface and receives progress
 * and total as Ints.
 */
interface ProgressListener {
    fun onProgress(progress: Int, total: Int)
}

interface Logger {
    fun log(logLine: String)
}

interface QrCodeListener {
    fun onChange(state: QrCodeState)
}

interface SasListener {
    /**
     * It is registered through Sas.setChangesListener, which lowers it through
     * FfiConverterTypeSasListener.
     */
    fun onChange(state: SasState)
}

interface VerificationRequestListener {
    /**
     * It is registered through VerificationRequest.setChangesListener.
     */
    fun onChange(state: VerificationRequestState)
}

/**
 * Wraps a native handle. UniffiHandleObject is given the matching free function, and
 * uniffiCloneHandle asks the native clone function for a new handle, which is what
 * FfiConverterHandle sends when this object is passed as an argument. The UniffiWithHandle
 * parameter marks the constructor that takes an existing handle.
 */
class VerificationRequest(withHandle: UniffiWithHandle, handle: Long) :
    UniffiHandleObject(handle, UniffiLib::uniffi_matrix_sdk_crypto_ffi_fn_free_verificationrequest) {
    override fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_verificationrequest(handle, it) }

    /**
     * callWithHandle supplies the handle as h, and the returned RustBuffer is lifted by
     * FfiConverterString, which reads the whole buffer as text.
     */
    fun flowId(): String = callWithHandle { h ->
        FfiConverterString.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_flow_id(h, it) })
    }

    fun state(): VerificationRequestState = callWithHandle { h ->
        FfiConverterTypeVerificationRequestState.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_state(h, it) })
    }

    /**
     * methods is lowered into a whole RustBuffer in the string-list layout, and a zero tag in the
     * reply comes back as null.
     */
    fun accept(methods: List<String>): OutgoingVerificationRequest? = callWithHandle { h ->
        FfiConverterOptionalTypeOutgoingVerificationRequest.lift(uniffiRustCall {
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_accept(h, FfiConverterSequenceString.lower(methods), it)
        })
    }

    @Throws(CryptoStoreException::class)
    fun startSasVerification(): StartSasResult? = callWithHandle { h ->
        FfiConverterOptionalTypeStartSasResult.lift(uniffiRustCallWithError(CryptoStoreException.ErrorHandler) {
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_start_sas_verification(h, it)
        })
    }

    /**
     * The listener is lowered through FfiConverterTypeVerificationRequestListener before the call,
     * and nothing is returned.
     */
    fun setChangesListener(listener: VerificationRequestListener) = callWithHandle { h ->
        uniffiRustCall {
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_set_changes_listener(h, FfiConverterTypeVerificationRequestListener.lower(listener), it)
        }
    }
}

class Sas(withHandle: UniffiWithHandle, handle: Long) : UniffiHandleObject(handle, UniffiLib::uniffi_matrix_sdk_crypto_ffi_fn_free_sas) {
    override fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_sas(handle, it) }

    fun state(): SasState = callWithHandle { h ->
        FfiConverterTypeSasState.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_sas_state(h, it) })
    }

    /**
     * The native boolean arrives as a byte, and any nonzero byte lifts to true.
     */
    fun isDone(): Boolean = callWithHandle { h ->
        FfiConverterBoolean.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_sas_is_done(h, it) })
    }

    fun accept(): OutgoingVerificationRequest? = callWithHandle { h ->
        FfiConverterOptionalTypeOutgoingVerificationRequest.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_sas_accept(h, it) })
    }

    /**
     * Like startSasVerification, it uses the error-aware call with the CryptoStoreException
     * handler.
     */
    @Throws(CryptoStoreException::class)
    fun confirm(): OutgoingVerificationRequest? = callWithHandle { h ->
        FfiConverterOptionalTypeOutgoingVerificationRequest.lift(uniffiRustCallWithError(CryptoStoreException.ErrorHandler) {
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_sas_confirm(h, it)
        })
    }

    /**
     * Returns null when the optional tag is zero; otherwise it returns the ints in the order they
     * were sent.
     */
    fun getDecimals(): List<Int>? = callWithHandle { h ->
        FfiConverterOptionalSequenceInt.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_sas_get_decimals(h, it) })
    }

    fun setChangesListener(listener: SasListener) = callWithHandle { h ->
        uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_sas_set_changes_listener(h, FfiConverterTypeSasListener.lower(listener), it) }
    }
}

class Verification(withHandle: UniffiWithHandle, handle: Long) :
    UniffiHandleObject(handle, UniffiLib::uniffi_matrix_sdk_crypto_ffi_fn_free_verification) {
    override fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_verification(handle, it) }

    /**
     * Returns null on a zero tag; otherwise the Sas wraps the handle that arrives, with no extra
     * clone.
     */
    fun asSas(): Sas? = callWithHandle { h ->
        FfiConverterOptionalTypeSas.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_verification_as_sas(h, it) })
    }
}

class BackupRecoveryKey(withHandle: UniffiWithHandle, handle: Long) :
    UniffiHandleObject(handle, UniffiLib::uniffi_matrix_sdk_crypto_ffi_fn_free_backuprecoverykey) {
    /**
     * Creates a new key on the native side and passes the returned handle to the primary
     * constructor.
     */
    constructor() : this(UniffiWithHandle, uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_constructor_backuprecoverykey_new(it) })

    override fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_backuprecoverykey(handle, it) }

    fun toBase64(): String = callWithHandle { h ->
        FfiConverterString.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_backuprecoverykey_to_base64(h, it) })
    }
}

class BackupKeys(withHandle: UniffiWithHandle, handle: Long) :
    UniffiHandleObject(handle, UniffiLib::uniffi_matrix_sdk_crypto_ffi_fn_free_backupkeys) {
    override fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_backupkeys(handle, it) }

    fun backupVersion(): String = callWithHandle { h ->
        FfiConverterString.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_backupkeys_backup_version(h, it) })
    }

    /**
     * Each call wraps the returned handle in a new BackupRecoveryKey.
     */
    fun recoveryKey(): BackupRecoveryKey = callWithHandle { h ->
        FfiConverterTypeBackupRecoveryKey.lift(uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_backupkeys_recovery_key(h, it) })
    }
}

class DehydratedDevices(withHandle: UniffiWithHandle, handle: Long) :
    UniffiHandleObject(handle, UniffiLib::uniffi_matrix_sdk_crypto_ffi_fn_free_dehydrateddevices) {
    /**
     * Only the clone hook is defined here; no methods are exposed.
     */
    override fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_dehydrateddevices(handle, it) }
}

/**
 * CollectStrategy, DecryptionSettings and LocalTrust come from the uniffi.matrix_sdk_crypto
 * package rather than this one.
 */
interface OlmMachineInterface {
    fun backupEnabled(): Boolean
    fun backupRoomKeys(): Request?
    fun bootstrapCrossSigning(): BootstrapCrossSigningResult?
    fun createEncryptedToDeviceRequest(userId: String, deviceId: String, eventType: String, content: String, shareStrategy: CollectStrategy): Request?
    fun crossSigningStatus(): CrossSigningStatus?
    fun decryptRoomEvent(event: String, roomId: String, handleVerificationEvents: Boolean, strictShields: Boolean, decryptionSettings: DecryptionSettings): DecryptedEvent?
    fun dehydratedDevices(): DehydratedDevices?
    fun deviceId(): String
    fun disableBackup()
    fun discardRoomKey(roomId: String)
    fun enableBackupV1(key: MegolmV1BackupKey, version: String)
    fun encrypt(roomId: String, eventType: String, content: String): String
    fun exportCrossSigningKeys(): CrossSigningKeyExport?
    fun exportRoomKeys(passphrase: String, rounds: Int): String
    fun exportSecretsBundle(): String
    fun getBackupKeys(): BackupKeys?
    fun getDevice(userId: String, deviceId: String, timeout: UInt): Device?
    fun getIdentity(userId: String, timeout: UInt): UserIdentity?
    fun getMissingSessions(users: List<String>): Request?
    fun getOnlyAllowTrustedDevices(): Boolean
    /**
     * The nullable result matches the shape of FfiConverterOptionalTypeRoomSettings.
     */
    fun getRoomSettings(roomId: String): RoomSettings?
    fun getUserDevices(userId: String, timeout: UInt): List<Device>?
    fun getVerification(userId: String, flowId: String): Verification?
    fun getVerificationRequest(userId: String, flowId: String): VerificationRequest?
    fun getVerificationRequests(userId: String): List<VerificationRequest>?
    fun identityKeys(): Map<String, String>
    fun importCrossSigningKeys(export: CrossSigningKeyExport)
    fun importDecryptedRoomKeys(keys: String, progressListener: ProgressListener): KeysImportResult?
    fun importRoomKeys(keys: String, passphrase: String, progressListener: ProgressListener): KeysImportResult?
    fun importRoomKeysFromBackup(keys: String, backupVersion: String, progressListener: ProgressListener): KeysImportResult?
    fun isIdentityVerified(userId: String): Boolean
    fun isUserTracked(userId: String): Boolean
    /**
     * requestId is the requestId of a Request the app sent, and requestType names what kind of
     * request it was.
     */
    fun markRequestAsSent(requestId: String, requestType: RequestType, responseBody: String)
    fun outgoingRequests(): List<Request>?
    fun queryMissingSecretsFromOtherSessions(): Boolean
    /**
     * keyCounts has the string-to-int map shape and unusedFallbackKeys the optional string-list
     * shape, both defined among the converters.
     */
    fun receiveSyncChanges(events: String, deviceChanges: DeviceLists, keyCounts: Map<String, Int>, unusedFallbackKeys: List<String>?, nextBatchToken: String, decryptionSettings: DecryptionSettings): SyncChangesResult?
    fun receiveUnencryptedVerificationEvent(event: String, roomId: String)
    fun receiveVerificationEvent(event: String, roomId: String)
    fun requestRoomKey(event: String, roomId: String): KeyRequestPair?
    fun requestSelfVerification(methods: List<String>): RequestVerificationResult?
    fun requestVerification(userId: String, roomId: String, eventId: String, methods: List<String>): VerificationRequest?
    fun requestVerificationWithDevice(userId: String, deviceId: String, methods: List<String>): RequestVerificationResult?
    fun roomKeyCounts(): RoomKeyCounts?
    fun saveRecoveryKey(key: BackupRecoveryKey?, version: String?)
    fun setLocalTrust(userId: String, deviceId: String, trustState: LocalTrust)
    fun setOnlyAllowTrustedDevices(onlyAllowTrustedDevices: Boolean)
    fun setRoomAlgorithm(roomId: String, algorithm: EventEncryptionAlgorithm)
    fun setRoomOnlyAllowTrustedDevices(roomId: String, onlyAllowTrustedDevices: Boolean)
    /**
     * Each Request in the list has its own requestId, which is reported back through
     * markRequestAsSent.
     */
    fun shareRoomKey(roomId: String, users: List<String>, settings: EncryptionSettings): List<Request>?
    fun sign(message: String): Map<String, Map<String, String>>
    fun startSasWithDevice(userId: String, deviceId: String): StartSasResult?
    fun updateTrackedUsers(users: List<String>)
    fun userId(): String
    fun verificationRequestContent(userId: String, methods: List<String>): String?
    fun verifyBackup(backupInfo: String): SignatureVerification?
    fun verifyDevice(userId: String, deviceId: String): SignatureUploadRequest?
    fun verifyIdentity(userId: String): SignatureUploadRequest?
}
