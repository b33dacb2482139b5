/*
 * Wraps a native end-to-end encryption state machine in a Kotlin object that holds an opaque Long
 * handle to it. Every public method takes the same path: callWithHandle raises a shared call
 * counter and passes a freshly cloned handle into a block. The block converts the arguments with
 * FfiConverter lower calls, invokes the matching native function with a new UniffiRustCallStatus,
 * and has uniffiCheckCallStatus turn a failed status into the exception of the chosen error
 * handler. The raw result is then converted back with a lift call. The call counter and the
 * wasDestroyed flag are the state shared between calls and destroy, and together they decide when
 * the registered cleaner frees the native object. Once close or destroy has run, later calls are
 * refused with error() and get no native call.
 */
package org.matrix.rustcomponents.sdk.crypto

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.matrix_sdk_crypto.CollectStrategy
import uniffi.matrix_sdk_crypto.DecryptionSettings
import uniffi.matrix_sdk_crypto.FfiConverterTypeCollectStrategy
import uniffi.matrix_sdk_crypto.FfiConverterTypeDecryptionSettings
import uniffi.matrix_sdk_crypto.FfiConverterTypeLocalTrust
import uniffi.matrix_sdk_crypto.LocalTrust
import unnamed.StringFormatter

/**
 * Implements AutoCloseable, so an instance can be scoped with use { }. Both close and destroy end
 * in the same one-time release of the instance's own count.
 */
class OlmMachine : Disposable, AutoCloseable, OlmMachineInterface {

    /**
     * Native handle owned by this instance. Native methods never receive it directly: only clone
     * and free use it, and every method call works on a clone. The value 0 marks an instance built
     * with NoHandle.
     */
    val handle: Long
    /**
     * Makes destroy remove the instance's own count exactly once. The flag flips only from false
     * to true, so repeated or concurrent destroy and close calls cannot push the counter below the
     * number of calls still running.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1, the instance's own count, and each running call adds one. It only reaches 0
     * after destroy and after every running call has ended. For example: 1, then two concurrent
     * calls make 3, destroy makes 2, and the two calls ending make 1 and then 0, which triggers
     * clean.
     */
    private val callCounter = AtomicLong(1)

    /**
     * Null only for NoHandle instances, so every clean() call site uses ?. and does nothing for
     * them.
     */
    val cleanable: UniffiCleaner.Cleanable?

    constructor(userId: String, deviceId: String, path: String, passphrase: String?) :
            this(
                UniffiWithHandle,
                kotlin.run {
                    // Each native call gets its own status object; the native side fills it and
                    // uniffiCheckCallStatus reads it straight after.
                    val status = UniffiRustCallStatus()
                    // The passphrase is optional and lowered with the optional-string converter,
                    // so null is passed as absence rather than rejected; the three other strings
                    // are always required.
                    val newHandle = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_constructor_olmmachine_new(
                        FfiConverterString.lower(userId),
                        FfiConverterString.lower(deviceId),
                        FfiConverterString.lower(path),
                        FfiConverterOptionalString.lower(passphrase), status
                    )
                    // A failed construction throws CryptoStoreException here, before the delegated
                    // constructor runs, so no cleaner is ever registered for a handle that was not
                    // created.
                    uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
                    // The last expression of run is the new handle, which becomes the handle
                    // argument of the UniffiWithHandle constructor.
                    newHandle
                }
            )

    /**
     * Adopts an existing native handle. The UniffiWithHandle argument only selects this overload,
     * and from here on the instance is responsible for that handle.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registers UniffiCleanAction with the shared cleaner. The action holds only the Long
        // handle and, being a nested rather than inner class, no reference to this instance, so
        // the instance can still become unreachable and be cleaned.
        this.cleanable =
            UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Creates an object without a connected Rust object; it is never freed.
    constructor(noHandle: NoHandle) {
        // Zero is the sentinel that uniffiCloneHandle refuses and that UniffiCleanAction skips.
        // Method calls on such an instance therefore fail with InternalException inside
        // callWithHandle.
        this.handle = 0
        this.cleanable = null
    }

    /**
     * An empty companion object still lets extension members be declared on OlmMachine.Companion.
     */
    companion object {}

    /**
     * Whether room key backups are enabled.
     */
    override fun backupEnabled(): Boolean =
        callWithHandle {
            // Reads a flag only, so this call uses the null error handler and declares no checked
            // exception.
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_backup_enabled(
                it,
                status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            // The raw value is lifted to Boolean only if the block ran; the elvis fallback then
            // turns a skipped call into false, so a destroyed instance reports backups as
            // disabled.
            value
        }?.let { FfiConverterBoolean.lift(it) } ?: false

    /**
     * Create a request that backs up room keys, if there is anything to back up.
     */
    override fun backupRoomKeys(): Request? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_backup_room_keys(
                it,
                status
            )
            // A failed status throws CryptoStoreException from inside callWithHandle, whose
            // finally block still takes back this call's count before the exception leaves.
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            // The optional converter returns null when there is nothing to back up. A skipped call
            // on a destroyed instance also ends as null, so callers cannot tell the two apart from
            // the result alone.
            value
        }?.let { FfiConverterOptionalTypeRequest.lift(it) }

    /**
     * Bootstrap cross signing for our own user.
     */
    @Throws(CryptoStoreException::class)
    override fun bootstrapCrossSigning(): BootstrapCrossSigningResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_bootstrap_cross_signing(
                it,
                status
            )
            // The result is lifted only after the status check has passed. On failure nothing is
            // lifted and CryptoStoreException is thrown instead.
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeBootstrapCrossSigningResult.lift(it) }

    /**
     * Create an encrypted to-device request for the given device of the given user.
     */
    @Throws(CryptoStoreException::class)
    override fun createEncryptedToDeviceRequest(userId: String, deviceId: String, eventType: String, content: String, shareStrategy: CollectStrategy): Request? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Arguments are lowered in the order of the native function's parameters, with status
            // always last. shareStrategy goes through the CollectStrategy converter imported from
            // uniffi.matrix_sdk_crypto.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_create_encrypted_to_device_request(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(deviceId), FfiConverterString.lower(eventType), FfiConverterString.lower(content), FfiConverterTypeCollectStrategy.lower(shareStrategy), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeRequest.lift(it) }

    /**
     * Get the status of the private cross signing keys.
     *
     * This can be used to check which private cross signing keys we have stored locally.
     */
    override fun crossSigningStatus(): CrossSigningStatus? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_cross_signing_status(
                it,
                status
            )
            // This call has no domain error type, so the null handler is used. The non-optional
            // converter means a null result here only comes from a destroyed instance.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }?.let { FfiConverterTypeCrossSigningStatus.lift(it) }

    /**
     * Decrypt the given event that was sent in the given room.
     *
     * # Arguments
     *
     * * `event` - The serialized encrypted version of the event.
     *
     * * `room_id` - The unique id of the room where the event was sent to.
     */
    @Throws(DecryptionException::class)
    override fun decryptRoomEvent(event: String, roomId: String, handleVerificationEvents: Boolean, strictShields: Boolean, decryptionSettings: DecryptionSettings): DecryptedEvent? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Both flags are lowered as separate Booleans and passed unchanged. decryptionSettings
            // uses the same converter that receiveSyncChanges uses for its own settings argument.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_decrypt_room_event(
                it,
                FfiConverterString.lower(event), FfiConverterString.lower(roomId), FfiConverterBoolean.lower(handleVerificationEvents), FfiConverterBoolean.lower(strictShields), FfiConverterTypeDecryptionSettings.lower(decryptionSettings), status
            )
            // Failures map to DecryptionException rather than a store error, which matches the
            // @Throws annotation on this method.
            uniffiCheckCallStatus(DecryptionException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeDecryptedEvent.lift(it) }

    /**
     * Get the object that manages dehydrated devices.
     */
    override fun dehydratedDevices(): DehydratedDevices? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_dehydrated_devices(
                it,
                status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            // The value is lifted with a non-optional converter, so a null DehydratedDevices only
            // means the call was skipped.
            value
        }?.let { FfiConverterTypeDehydratedDevices.lift(it) }

    /**
     * Get the device ID that identifies the current session.
     */
    override fun deviceId(): String =
        callWithHandle {
            // String is non-nullable here, so the !! after callWithHandle makes a destroyed
            // instance throw NullPointerException instead of returning a value.
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_device_id(
                it,
                status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }!!.let { FfiConverterString.lift(it) }

    /**
     * Shut down a backup if previously started
     */
    override fun disableBackup() {
        // The block result is discarded. On a destroyed instance this becomes a no-op apart from
        // the error() report.
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_disable_backup(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Discard the currently active room key for the given room if there is one.
     */
    @Throws(CryptoStoreException::class)
    override fun discardRoomKey(roomId: String) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_discard_room_key(
                it,
                FfiConverterString.lower(roomId), status
            )
            // A room without an active key is passed through like any other room ID. Only a failed
            // status raises CryptoStoreException.
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Enable room key backups using the given backup key and backup version.
     */
    override fun enableBackupV1(key: MegolmV1BackupKey, version: String) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The backup key is lowered with its own MegolmV1BackupKey converter, and version is
            // sent as a plain string without any check on this side.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_enable_backup_v1(
                it,
                FfiConverterTypeMegolmV1BackupKey.lower(key), FfiConverterString.lower(version), status
            )
            // Uses DecodeException's handler, so a failure here raises DecodeException rather than
            // the store exception most other setters use.
            uniffiCheckCallStatus(DecodeException.ErrorHandler, status)
        }
    }

    /**
     * Encrypt the given event with the currently active room key.
     *
     * # Arguments
     *
     * * `room_id` - The unique id of the room where the event will be sent to.
     *
     * * `event_type` - The type of the event.
     *
     * * `content` - The serialized content of the event.
     */
    @Throws(CryptoStoreException::class)
    override fun encrypt(roomId: String, eventType: String, content: String): String =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // roomId, eventType and content are all lowered as plain strings. The content stays
            // serialized text and is not parsed on the Kotlin side.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_encrypt(
                it,
                FfiConverterString.lower(roomId), FfiConverterString.lower(eventType), FfiConverterString.lower(content), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }!!.let { FfiConverterString.lift(it) }

    /**
     * Export the private cross signing keys, if there are any.
     */
    @Throws(CryptoStoreException::class)
    override fun exportCrossSigningKeys(): CrossSigningKeyExport? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The optional converter yields null when no private cross-signing keys are stored
            // locally.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_export_cross_signing_keys(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeCrossSigningKeyExport.lift(it) }

    /**
     * Export the room keys.
     *
     * # Arguments
     *
     * * `passphrase` - The passphrase that will be used to encrypt the exported
     * room keys.
     */
    @Throws(CryptoStoreException::class)
    override fun exportRoomKeys(passphrase: String, rounds: Int): String =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // rounds is lowered as an Int and sent as given. No range check is made on this side,
            // so zero or negative values reach the native code unchanged.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_export_room_keys(
                it,
                FfiConverterString.lower(passphrase), FfiConverterInt.lower(rounds), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }!!.let { FfiConverterString.lift(it) }

    /**
     * Export all known secrets so they can be used to import the [`SecretsBundle`] in a
     * different client.
     *
     */
    @Throws(SecretsBundleExportException::class)
    override fun exportSecretsBundle(): String =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_export_secrets_bundle(
                it,
                status
            )
            // Failures raise SecretsBundleExportException, the only method here using that
            // handler, which matches its @Throws annotation.
            uniffiCheckCallStatus(SecretsBundleExportException.ErrorHandler, status)
            value
        }!!.let { FfiConverterString.lift(it) }

    /**
     * Read the backup decryption key from the store.
     */
    @Throws(CryptoStoreException::class)
    override fun getBackupKeys(): BackupKeys? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The optional converter gives null when the store holds no backup decryption key.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_backup_keys(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeBackupKeys.lift(it) }

    /**
     * Get a [`Device`] for the given user with the given `device_id`.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user that owns the device that we want to retrieve.
     *
     * * `device_id` - The unique id of the device.
     *
     * * `timeout` - The amount of time we should wait for a response.
     */
    @Throws(CryptoStoreException::class)
    override fun getDevice(userId: String, deviceId: String, timeout: UInt): Device? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The timeout is a UInt lowered with FfiConverterUInt, so it cannot be negative on
            // this side. The optional converter yields null for an unknown device.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_device(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(deviceId), FfiConverterUInt.lower(timeout), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeDevice.lift(it) }

    /**
     * Get the [`UserIdentity`] of the given user.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user that we want to retrieve.
     *
     * * `timeout` - The amount of time we should wait for a response.
     */
    @Throws(CryptoStoreException::class)
    override fun getIdentity(userId: String, timeout: UInt): UserIdentity? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Same lowering as getDevice minus the device ID; a user with no known identity lifts
            // to null.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_identity(
                it,
                FfiConverterString.lower(userId), FfiConverterUInt.lower(timeout), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeUserIdentity.lift(it) }

    /**
     * Get a request that sets up the missing sessions with the given users, if one is needed.
     *
     * # Arguments
     *
     * * `users` - The users whose sessions should be checked.
     */
    @Throws(CryptoStoreException::class)
    override fun getMissingSessions(users: List<String>): Request? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The users are lowered as a string sequence, and an empty list is passed through
            // unchanged. A null result means no request is needed.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_missing_sessions(
                it,
                FfiConverterSequenceString.lower(users), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeRequest.lift(it) }

    /**
     * `true` if we're only sharing group sessions with devices that we trust.
     */
    @Throws(CryptoStoreException::class)
    override fun getOnlyAllowTrustedDevices(): Boolean =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The elvis fallback makes a destroyed instance read as false, meaning sharing is not
            // limited to trusted devices.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_only_allow_trusted_devices(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterBoolean.lift(it) } ?: false

    /**
     * Get the stored room settings, such as the encryption algorithm or
     * whether to encrypt only for trusted devices.
     *
     * These settings can be modified via the [`set_room_algorithm`]
     * and [`set_room_only_allow_trusted_devices`] methods.
     *
     * # Arguments
     *
     * * `room_id` - The unique id of the room.
     */
    @Throws(CryptoStoreException::class)
    override fun getRoomSettings(roomId: String): RoomSettings? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Lifted with the optional converter; a room with no stored settings yields null. The
            // values here are the ones written by setRoomAlgorithm and
            // setRoomOnlyAllowTrustedDevices.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_room_settings(
                it,
                FfiConverterString.lower(roomId), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeRoomSettings.lift(it) }

    /**
     * Get all the devices of a user.
     *
     * # Arguments
     *
     * * `user_id` - The unique id of the user that the devices belong to.
     *
     * * `timeout` - The amount of time we should wait for a response.
     */
    @Throws(CryptoStoreException::class)
    override fun getUserDevices(userId: String, timeout: UInt): List<Device>? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The sequence converter returns a possibly empty list. Null arises only when
            // callWithHandle skipped the call.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_user_devices(
                it,
                FfiConverterString.lower(userId), FfiConverterUInt.lower(timeout), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterSequenceTypeDevice.lift(it) }

    /**
     * Get an `Verification` object with the given flow id.
     */
    override fun getVerification(userId: String, flowId: String): Verification? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // This lookup has no domain error type, so the null handler applies. An unknown userId
            // and flowId pair lifts to null through the optional converter.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_verification(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(flowId), status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeVerification.lift(it) }

    /**
     * Get a verification request object with the given flow id.
     */
    override fun getVerificationRequest(userId: String, flowId: String): VerificationRequest? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Looked up by the same userId and flowId pair as getVerification, but lifted as a
            // VerificationRequest.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_verification_request(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(flowId), status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeVerificationRequest.lift(it) }

    /**
     * Get all the verification requests we have with the given user.
     */
    override fun getVerificationRequests(userId: String): List<VerificationRequest>? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Non-optional sequence: a user with no requests gives an empty list, not null.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_verification_requests(
                it,
                FfiConverterString.lower(userId), status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }?.let { FfiConverterSequenceTypeVerificationRequest.lift(it) }

    /**
     * Get our own identity keys.
     */
    override fun identityKeys(): Map<String, String> =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The identity keys are lifted into a Map<String, String>, and !! turns a skipped call
            // into NullPointerException.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_identity_keys(
                it,
                status
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }!!.let { FfiConverterMapStringString.lift(it) }

    /**
     * Import the given private cross signing keys.
     */
    @Throws(SecretImportException::class)
    override fun importCrossSigningKeys(export: CrossSigningKeyExport) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_cross_signing_keys(
                it,
                FfiConverterTypeCrossSigningKeyExport.lower(export), status
            )
            // Failures raise SecretImportException, which matches the @Throws annotation on this
            // method.
            uniffiCheckCallStatus(SecretImportException.ErrorHandler, status)
        }
    }

    /**
     * Import and persists backups keys from a decrypted
     * [`Vec<BackedUpRoomKey>`].
     */
    @Throws(KeyImportException::class)
    override fun importDecryptedRoomKeys(keys: String, progressListener: ProgressListener): KeysImportResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The progress listener is lowered as a callback object, so native code can call back
            // into it while the import runs.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_decrypted_room_keys(
                it,
                FfiConverterString.lower(keys), FfiConverterTypeProgressListener.lower(progressListener), status
            )
            // Import failures map to KeyImportException, the handler shared by all three room-key
            // import methods.
            uniffiCheckCallStatus(KeyImportException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeKeysImportResult.lift(it) }

    /**
     * Import the list of room keys contained in `exported_keys` into this
     * `OlmMachine` using the given `passphrase`.
     */
    @Throws(KeyImportException::class)
    override fun importRoomKeys(keys: String, passphrase: String, progressListener: ProgressListener): KeysImportResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The passphrase is lowered next to the exported keys. It pairs with the one given to
            // exportRoomKeys when the export was made.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_room_keys(
                it,
                FfiConverterString.lower(keys), FfiConverterString.lower(passphrase), FfiConverterTypeProgressListener.lower(progressListener), status
            )
            uniffiCheckCallStatus(KeyImportException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeKeysImportResult.lift(it) }

    /**
     * Import a collection of room keys obtained when trying to recover from a
     * backup.
     *
     * # Arguments
     *
     * * `keys` - The room keys recovered from the backup.
     *
     * * `backup_version` - The version of the backup the keys come from.
     *
     * * `progress_listener` - A callback that can be used to introspect the
     *   progress of the key import.
     */
    @Throws(KeyImportException::class)
    override fun importRoomKeysFromBackup(keys: String, backupVersion: String, progressListener: ProgressListener): KeysImportResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // backupVersion is passed as a plain string between the keys and the listener, in the
            // native parameter order.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_room_keys_from_backup(
                it,
                FfiConverterString.lower(keys), FfiConverterString.lower(backupVersion), FfiConverterTypeProgressListener.lower(progressListener), status
            )
            uniffiCheckCallStatus(KeyImportException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeKeysImportResult.lift(it) }

    /**
     * Check if a user identity is considered to be verified.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user that we want to check.
     */
    @Throws(CryptoStoreException::class)
    override fun isIdentityVerified(userId: String): Boolean =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // A destroyed instance falls back to false, so it reports the identity as not verified
            // rather than throwing.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_is_identity_verified(
                it,
                FfiConverterString.lower(userId), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterBoolean.lift(it) } ?: false

    /**
     * Check if the given user is considered to be tracked.
     * A user is tracked if they are considered for device list tracking.
     */
    @Throws(CryptoStoreException::class)
    override fun isUserTracked(userId: String): Boolean =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // A destroyed instance reports the user as not tracked through the same false
            // fallback.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_is_user_tracked(
                it,
                FfiConverterString.lower(userId), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterBoolean.lift(it) } ?: false

    /**
     * Mark the request with the given request id as sent.
     */
    override fun markRequestAsSent(requestId: String, requestType: RequestType, responseBody: String) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Completes the cycle that outgoingRequests begins. requestId and requestType identify
            // a request returned earlier, and responseBody carries the server's reply.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_mark_request_as_sent(
                it,
                FfiConverterString.lower(requestId), FfiConverterTypeRequestType.lower(requestType), FfiConverterString.lower(responseBody), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Get the outgoing requests that need to be sent out.
     *
     * This returns a list of [`Request`], those requests need to be sent out to the server and the
     * responses need to be passed back to the state machine using [`mark_request_as_sent()`].
     */
    @Throws(CryptoStoreException::class)
    override fun outgoingRequests(): List<Request>? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Together with markRequestAsSent this forms a loop: the caller sends each returned
            // Request to the server and reports each response back before the next round.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_outgoing_requests(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterSequenceTypeRequest.lift(it) }

    /**
     * Ask another of our devices for the secrets that we don't
     * have locally.
     */
    @Throws(CryptoStoreException::class)
    override fun queryMissingSecretsFromOtherSessions(): Boolean =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The Boolean result is lifted from the native value, and a destroyed instance yields
            // false through the fallback.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_query_missing_secrets_from_other_sessions(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterBoolean.lift(it) } ?: false

    /**
     * Let the state machine know about E2EE related sync changes that we
     * received from the server.
     *
     * # Arguments
     *
     * * `events` - A list of to-device events that were received in the sync.
     *
     * * `device_changes` - The list of devices that have changed in some way.
     *
     * * `key_counts` - The number of one-time keys the server has for
     * each algorithm.
     *
     * * `unused_fallback_keys` - An optional list of unused fallback keys.
     *
     * * `next_batch_token` - The batch token of the sync.
     */
    @Throws(CryptoStoreException::class)
    override fun receiveSyncChanges(events: String, deviceChanges: DeviceLists, keyCounts: Map<String, Int>, unusedFallbackKeys: List<String>?, nextBatchToken: String, decryptionSettings: DecryptionSettings): SyncChangesResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // unusedFallbackKeys goes through the optional-sequence converter, so null stays
            // distinct from an empty list. keyCounts is lowered as a String-to-Int map.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_receive_sync_changes(
                it,
                FfiConverterString.lower(events), FfiConverterTypeDeviceLists.lower(deviceChanges), FfiConverterMapStringInt.lower(keyCounts), FfiConverterOptionalSequenceString.lower(unusedFallbackKeys), FfiConverterString.lower(nextBatchToken), FfiConverterTypeDecryptionSettings.lower(decryptionSettings), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeSyncChangesResult.lift(it) }

    /**
     * Receive an unencrypted verification event
     *
     * This method can be used to pass verification events that are happening in
     * unencrypted rooms to the `OlmMachine`.
     */
    @Throws(CryptoStoreException::class)
    override fun receiveUnencryptedVerificationEvent(event: String, roomId: String) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Same arguments as receiveVerificationEvent but a different native entry point, meant
            // for rooms without encryption.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_receive_unencrypted_verification_event(
                it,
                FfiConverterString.lower(event), FfiConverterString.lower(roomId), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Receive a verification event.
     *
     * This method can be used to pass verification events that are happening
     * inside a room where encryption is enabled.
     */
    @Throws(CryptoStoreException::class)
    override fun receiveVerificationEvent(event: String, roomId: String) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Both event and roomId are lowered as strings, and nothing is returned. Only a failed
            // status surfaces, as CryptoStoreException.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_receive_verification_event(
                it,
                FfiConverterString.lower(event), FfiConverterString.lower(roomId), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Request the room key that was used to encrypt the given undecryptable
     * event.
     *
     * # Arguments
     *
     * * `event` - The serialized encrypted version of the event.
     *
     * * `room_id` - The unique id of the room where the event was sent to.
     */
    @Throws(DecryptionException::class)
    override fun requestRoomKey(event: String, roomId: String): KeyRequestPair? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Uses DecryptionException's handler like decryptRoomEvent, since it takes the same
            // encrypted event and room arguments.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_room_key(
                it,
                FfiConverterString.lower(event), FfiConverterString.lower(roomId), status
            )
            uniffiCheckCallStatus(DecryptionException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeKeyRequestPair.lift(it) }

    /**
     * Request an interactive verification with our other devices.
     *
     * # Arguments
     *
     * * `methods` - The list of verification methods that we want to advertise
     * to our recipients as being supported.
     */
    @Throws(CryptoStoreException::class)
    override fun requestSelfVerification(methods: List<String>): RequestVerificationResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The method list is lowered as a string sequence. The optional converter yields null
            // when no request was created.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_self_verification(
                it,
                FfiConverterSequenceString.lower(methods), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeRequestVerificationResult.lift(it) }

    /**
     * Request an interactive verification with the given user.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user for which we would like to start the
     * interactive verification.
     *
     * * `room_id` - The ID of the room where the verification should happen.
     *
     * * `event_id` - The event ID of the `m.key.verification.request` event,
     * that will serve as the transaction ID for the verification session.
     *
     * * `methods` - The list of verification methods that we want to advertise
     * to our recipients as being supported.
     */
    @Throws(CryptoStoreException::class)
    override fun requestVerification(userId: String, roomId: String, eventId: String, methods: List<String>): VerificationRequest? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // eventId is lowered together with the other strings in the native parameter order,
            // and methods comes last as a sequence.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_verification(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(roomId), FfiConverterString.lower(eventId), FfiConverterSequenceString.lower(methods), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeVerificationRequest.lift(it) }

    /**
     * Request an interactive verification with a device of a given user.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user for which we would like to start the
     * interactive verification.
     *
     * * `device_id` - The ID of the device that we wish to verify.
     *
     * * `methods` - The list of verification methods that we want to advertise
     * to our recipients as being supported.
     */
    @Throws(CryptoStoreException::class)
    override fun requestVerificationWithDevice(userId: String, deviceId: String, methods: List<String>): RequestVerificationResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Returns the same optional RequestVerificationResult type as requestSelfVerification,
            // but aimed at one device of the given user.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_verification_with_device(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(deviceId), FfiConverterSequenceString.lower(methods), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeRequestVerificationResult.lift(it) }

    /**
     * Get the room key counts.
     */
    override fun roomKeyCounts(): RoomKeyCounts? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The counts are lifted with a non-optional converter, so null only comes from a
            // skipped call.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_room_key_counts(
                it,
                status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeRoomKeyCounts.lift(it) }

    /**
     * Store the given backup recovery key and backup version.
     */
    @Throws(CryptoStoreException::class)
    override fun saveRecoveryKey(key: BackupRecoveryKey?, version: String?) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Both arguments are nullable and lowered with optional converters, so null values are
            // passed on as absence rather than rejected here.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_save_recovery_key(
                it,
                FfiConverterOptionalTypeBackupRecoveryKey.lower(key), FfiConverterOptionalString.lower(version), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Set the local trust state of a device.
     *
     * # Arguments
     *
     * * `user_id` - The unique id of the user that the device belongs to.
     *
     * * `device_id` - The unique id identifying the device.
     *
     * * `trust_state` - The new trust state that should be set for the device.
     */
    @Throws(CryptoStoreException::class)
    override fun setLocalTrust(userId: String, deviceId: String, trustState: LocalTrust) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // trustState is lowered with the LocalTrust converter imported from
            // uniffi.matrix_sdk_crypto.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_local_trust(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(deviceId), FfiConverterTypeLocalTrust.lower(trustState), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Set whether we only share group sessions with devices that we trust.
     */
    @Throws(CryptoStoreException::class)
    override fun setOnlyAllowTrustedDevices(onlyAllowTrustedDevices: Boolean) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Global setting whose current value getOnlyAllowTrustedDevices reads back.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_only_allow_trusted_devices(
                it,
                FfiConverterBoolean.lower(onlyAllowTrustedDevices), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Set the room algorithm used for encrypting messages.
     *
     * # Arguments
     *
     * * `room_id` - The unique id of the room that should be encrypted using
     *   the given algorithm.
     *
     * * `algorithm` - The [`EventEncryptionAlgorithm`] that should be used in
     *   the room.
     */
    @Throws(CryptoStoreException::class)
    override fun setRoomAlgorithm(roomId: String, algorithm: EventEncryptionAlgorithm) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The algorithm is lowered with its own enum converter; the stored value is later
            // visible through getRoomSettings.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_room_algorithm(
                it,
                FfiConverterString.lower(roomId), FfiConverterTypeEventEncryptionAlgorithm.lower(algorithm), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Set whether only trusted devices are allowed in the given room.
     *
     * # Arguments
     *
     * * `room_id` - The unique id of the room.
     *
     * * `only_allow_trusted_devices` - Whether only trusted devices should be able to read
     *   encrypted messages in this room.
     */
    @Throws(CryptoStoreException::class)
    override fun setRoomOnlyAllowTrustedDevices(roomId: String, onlyAllowTrustedDevices: Boolean) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Per-room setting, unlike the global setOnlyAllowTrustedDevices. It is read back
            // through getRoomSettings.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_room_only_allow_trusted_devices(
                it,
                FfiConverterString.lower(roomId), FfiConverterBoolean.lower(onlyAllowTrustedDevices), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Share a room key with the given list of users for the given room.
     *
     * # Arguments
     *
     * * `room_id` - The ID of the room which the key is used to encrypt messages
     * for.
     *
     * * `users` - The list of users that should receive the key.
     *
     * * `settings` - The encryption settings that should be used for
     * the room key.
     */
    @Throws(CryptoStoreException::class)
    override fun shareRoomKey(roomId: String, users: List<String>, settings: EncryptionSettings): List<Request>? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // Returns the requests that carry the key to the given users, lifted as a list that
            // the caller sends out.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_share_room_key(
                it,
                FfiConverterString.lower(roomId), FfiConverterSequenceString.lower(users), FfiConverterTypeEncryptionSettings.lower(settings), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterSequenceTypeRequest.lift(it) }

    /**
     * Sign the given message using our device key and if available cross-signing master key.
     */
    override fun sign(message: String): Map<String, Map<String, String>> =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The nested map is lifted with FfiConverterMapStringMapStringString. The result is
            // non-nullable, so a skipped call throws NullPointerException at the !!.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_sign(
                it,
                FfiConverterString.lower(message), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }!!.let { FfiConverterMapStringMapStringString.lift(it) }

    /**
     * Start a interactive verification with the given user.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user for which we would like to start the
     * interactive verification.
     *
     * * `device_id` - The ID of the device for which we would like to start the
     * interactive verification.
     */
    @Throws(CryptoStoreException::class)
    override fun startSasWithDevice(userId: String, deviceId: String): StartSasResult? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The optional converter yields null when no SAS flow could be started for that
            // device.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_start_sas_with_device(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(deviceId), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalTypeStartSasResult.lift(it) }

    /**
     * Get a new handle to the Rust object for a single call.
     */
    fun uniffiCloneHandle(): Long {
        // Handle 0 marks a NoHandle instance with no native object, so cloning is refused with
        // InternalException before any native call is made.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        // Each call produces a separate native handle, and callWithHandle passes that clone into
        // its block in place of the stored handle.
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_clone_olmmachine(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * Gives up the instance's own count. If no call is running, this brings the counter to 0 and
     * frees the native object at once. If calls are running, the last one to finish does the
     * freeing.
     */
    override fun destroy() {
        // Only the first caller gets past this check, so the initial count of 1 is removed exactly
        // once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (callCounter.decrementAndGet() == 0L) {
                // Runs UniffiCleanAction through the cleaner, which frees the native handle. A
                // NoHandle instance has a null cleanable, so nothing runs.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Delegates to destroy, which is already idempotent, so closing twice removes the count
        // only once.
        this.destroy()
    }

    /**
     * Mark the list of users to be tracked.
     *
     * This will mark users that weren't seen before for a key query and
     * tracking.
     */
    @Throws(CryptoStoreException::class)
    override fun updateTrackedUsers(users: List<String>) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The user list is lowered as a string sequence; nothing is returned, and store
            // failures raise CryptoStoreException.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_update_tracked_users(
                it,
                FfiConverterSequenceString.lower(users), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
        }
    }

    /**
     * Get the user id of the owner of the [`OlmMachine`].
     */
    override fun userId(): String =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_user_id(
                it,
                status
            )
            // Like deviceId, this uses the null handler and lifts a non-null String behind !!.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }!!.let { FfiConverterString.lift(it) }

    /**
     * Create the content for a m.key.verification.request to-device event.
     *
     * # Arguments
     *
     * * `user_id` - The ID for which user that we should request verification with.
     * * `methods` - The list of verification methods we wish to advertise as being supported.
     */
    @Throws(CryptoStoreException::class)
    override fun verificationRequestContent(userId: String, methods: List<String>): String? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // The optional-string converter yields null when no request content is produced.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verification_request_content(
                it,
                FfiConverterString.lower(userId), FfiConverterSequenceString.lower(methods), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterOptionalString.lift(it) }

    /**
     * Verify the given backup info.
     */
    @Throws(CryptoStoreException::class)
    override fun verifyBackup(backupInfo: String): SignatureVerification? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            // backupInfo is sent as a serialized string, and the verification result is lifted
            // with a non-optional converter.
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verify_backup(
                it,
                FfiConverterString.lower(backupInfo), status
            )
            uniffiCheckCallStatus(CryptoStoreException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeSignatureVerification.lift(it) }

    /**
     * Manually verify the given device of our user.
     *
     * # Returns
     *
     * A signature upload request that needs to be sent out.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user that owns the device that we wish to sign.
     *
     * * `device_id` - The unique id of the device that we wish to sign.
     */
    @Throws(SignatureException::class)
    override fun verifyDevice(userId: String, deviceId: String): SignatureUploadRequest? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verify_device(
                it,
                FfiConverterString.lower(userId), FfiConverterString.lower(deviceId), status
            )
            // Signing failures raise SignatureException, which this method shares only with
            // verifyIdentity.
            uniffiCheckCallStatus(SignatureException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeSignatureUploadRequest.lift(it) }

    /**
     * Manually verify a user.
     *
     * # Returns
     *
     * A signature upload request that needs to be sent out.
     *
     * # Arguments
     *
     * * `user_id` - The ID of the user that we wish to sign.
     */
    @Throws(SignatureException::class)
    override fun verifyIdentity(userId: String): SignatureUploadRequest? =
        callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verify_identity(
                it,
                FfiConverterString.lower(userId), status
            )
            // Mirrors verifyDevice for a whole user. A null result only comes from a skipped call,
            // since the converter is non-optional.
            uniffiCheckCallStatus(SignatureException.ErrorHandler, status)
            value
        }?.let { FfiConverterTypeSignatureUploadRequest.lift(it) }

    /**
     * Runs block with a cloned handle while holding one count on callCounter, so the native object
     * cannot be freed during the call. It returns block's result, or null when the instance is
     * already destroyed or the counter is full. Being inline, the callers' lambdas are compiled
     * into the caller.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R? {
        do {
            // The counter is read once per attempt, and all checks below use this snapshot c.
            val c = this.callCounter.get()
            // A count of 0 means destroy ran and the last call already released the native object,
            // so no call may start.
            if (c == 0L) {
                error(StringFormatter.concat(this, " object has already been destroyed"))
                return null
            }
            // Adding one to Long.MAX_VALUE would wrap around to a negative count, so the call is
            // refused instead.
            if (c == Long.MAX_VALUE) {
                error(StringFormatter.concat(this, " call counter would overflow"))
                return null
            }
            // Now we try to increment the call counter.  If this fails, that
            // means some other thread has raced with us through this method and
            // we should try again.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                // The increment succeeded, so this call now holds one count; the loop exits and
                // the call proceeds.
                break
            }
        } while (true)
        // The finally below runs whether block returns or throws, so each successful increment is
        // always matched by exactly one decrement.
        try {
            // Now we assume the object is alive and perform the FFI call.
            return block(uniffiCloneHandle())
        } finally {
            // This decrement aligns with the call counter increment above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when destroy has already removed the instance's own count. The last
                // running call therefore frees the native object.
                cleanable?.clean()
            }
        }
    }

    /**
     * Holds only the handle, never the OlmMachine, so registering it with the cleaner does not
     * keep the instance reachable.
     */
    internal class UniffiCleanAction internal constructor(private val handle: Long) : Runnable {
        /**
         * Run by the cleaner either through clean() or when the instance becomes unreachable. In
         * both cases it frees the native object behind the stored handle.
         */
        override fun run() {
            // A handle of 0 belongs to a NoHandle instance, which has no native object to free.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            // Frees the original handle held by the instance, not any of the clones made for
            // individual calls.
            UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_free_olmmachine(handle, status)
            // The free call has no domain error type, so its status is checked with the null
            // handler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    }
}
