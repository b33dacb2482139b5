/*
 * Exposes native crypto functions to Kotlin and defines the plumbing that every native call goes
 * through. Each public function lowers its arguments with FfiConverter objects and calls an entry
 * point on UniffiLib inside uniffiRustCall or uniffiRustCallWithError. It lifts the result only
 * after uniffiCheckCallStatus has turned a non-success UniffiRustCallStatus into an exception.
 * Calls that run the other way, into Kotlin callback objects, are wrapped by the
 * uniffiTraitInterfaceCall helpers, which write outcome codes into the status instead of throwing.
 * Startup checks compare the contract version and per-entry-point checksums that the native
 * library reports against values fixed in this file.
 */
package org.matrix.rustcomponents.sdk.crypto

import unnamed.Errors

internal const val UNIFFI_HANDLEMAP_DELTA = 2L
internal const val UNIFFI_HANDLEMAP_INITIAL = 1L
/**
 * Outcome codes stored as a Byte in UniffiRustCallStatus.code. The trait-interface helpers below
 * write 1 for an expected error and 2 for an unexpected one. A call that returns normally leaves
 * the code untouched.
 */
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()
/**
 * The same three outcomes as plain Int values. The two sets agree value for value (0, 1, 2), so a
 * case maps to the same number in either form.
 */
internal const val UNIFFI_CALLBACK_SUCCESS = 0
internal const val UNIFFI_CALLBACK_ERROR = 1
internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2
internal const val IDX_CALLBACK_FREE = 0

/**
 * Lowers all four arguments into their FFI forms, in parameter order, before the native call. A
 * null passphrase is carried by FfiConverterOptionalString rather than rejected. Errors that the
 * native side reports as expected are lifted by MigrationException.ErrorHandler, and panics
 * surface as InternalException. Nothing is returned, so success is only the absence of an
 * exception.
 */
fun migrate(data: MigrationData, path: String, passphrase: String?, progressListener: ProgressListener) {
    uniffiRustCallWithError(MigrationException.ErrorHandler) { status ->
        UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_migrate(FfiConverterTypeMigrationData.lower(data), FfiConverterString.lower(path), FfiConverterOptionalString.lower(passphrase), FfiConverterTypeProgressListener.lower(progressListener), status)
}
}

/**
 * Same flow as migrate, but without a progress listener. The whole map is lowered in one step by
 * FfiConverterMapStringTypeRoomSettings. No entry count is checked here, so an empty map still
 * reaches the native call.
 */
fun migrateRoomSettings(roomSettings: Map<String, RoomSettings>, path: String, passphrase: String?) {
    uniffiRustCallWithError(MigrationException.ErrorHandler) { status ->
        UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_migrate_room_settings(FfiConverterMapStringTypeRoomSettings.lower(roomSettings), FfiConverterString.lower(path), FfiConverterOptionalString.lower(passphrase), status)
}
}

/**
 * Mirrors migrate with SessionMigrationData as the payload. It shares migrate's error mapping, so
 * a failure here is also lifted by MigrationException.ErrorHandler.
 */
fun migrateSessions(data: SessionMigrationData, path: String, passphrase: String?, progressListener: ProgressListener) {
    uniffiRustCallWithError(MigrationException.ErrorHandler) { status ->
    UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_migrate_sessions(FfiConverterTypeSessionMigrationData.lower(data), FfiConverterString.lower(path), FfiConverterOptionalString.lower(passphrase), FfiConverterTypeProgressListener.lower(progressListener), status)
}
}

/**
 * Uses the plain uniffiRustCall, so there is no typed error: an error status is handed to
 * UniffiNullRustCallStatusErrorHandler, and a panic becomes InternalException. Because this is an
 * expression body, its return type is whatever the native entry point returns.
 */
fun setLogger(logger: Logger) =
    uniffiRustCall() { status ->
    UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_set_logger(FfiConverterTypeLogger.lower(logger), status)
}

/**
 * The native call returns a buffer that is lifted to a String only after uniffiRustCall has
 * checked the status. A failed call therefore throws before any lifting is attempted.
 */
fun version(): String {
    return FfiConverterString.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_version(status)
})
}

/**
 * Same order as version: the status is checked first, then FfiConverterTypeVersionInfo lifts the
 * returned buffer into a VersionInfo.
 */
fun versionInfo(): VersionInfo {
    return FfiConverterTypeVersionInfo.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_version_info(status)
})
}

/**
 * Same pattern as version, reading a different native entry point and returning its text after the
 * status check.
 */
fun vodozemacVersion(): String {
    return FfiConverterString.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_matrix_sdk_crypto_ffi_fn_func_vodozemac_version(status)
})
}

// Prefers java.lang.ref.Cleaner when the runtime provides it, otherwise falls back to the JNA cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // The returned Class object is discarded. The call matters only because it throws
        // ClassNotFoundException when the runtime lacks that class, and that exception selects the
        // fallback branch. No other exception is caught, so any other failure here propagates out
        // of create.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Reached only when the probe above failed, so each runtime uses exactly one cleaner kind.
        UniffiJnaCleaner()
    }

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key is built from componentName: for componentName "x", the key read is
    // uniffi.component.x.libraryOverride. Any non-null value found is returned unchanged.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without an override, this fixed name is returned no matter which componentName was asked
    // for.
    return "matrix_sdk_crypto_ffi"
}

/**
 * Callers that have no declared error type use this form, which passes
 * UniffiNullRustCallStatusErrorHandler as the handler. crossinline forbids non-local returns from
 * the lambda.
 */
internal inline fun <U> uniffiRustCall(
    crossinline callback: (UniffiRustCallStatus) -> U
): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U
): U {
    // A new status object is made for every call, so one call's outcome never carries over into
    // the next. The callback hands it to the native function, and uniffiCheckCallStatus reads it
    // afterwards.
    val uniffiRustCallStatus = UniffiRustCallStatus()
    // The value is computed before the status is inspected. When the check below throws, this
    // value is dropped and never returned.
    val returnValue = callback.invoke(uniffiRustCallStatus)
    // This check must run after the callback, because the status means something only once the
    // native call has filled it. On success it returns, and the value computed above goes back to
    // the caller.
    uniffiCheckCallStatus(errorHandler, uniffiRustCallStatus)
    return returnValue
}

internal fun <E : Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus
) {
    // Branches are tried in order: success, then expected error, then panic. Any other code falls
    // through to the last branch.
    when {
        status.isSuccess() -> return
        // An expected error carries a serialized error in error_buf. The handler lifts it into an
        // exception of type E, which is thrown as is. For migrate, that is whatever
        // MigrationException.ErrorHandler produces.
        status.isError() -> throw errorHandler.lift(status.error_buf)
        // A panic may or may not carry a message. With an error_buf.len of 12, the buffer is
        // lifted as a String and used as the InternalException message. With a len of 0, the fixed
        // text "Rust panic" is used instead, so an empty buffer is never lifted.
        status.isPanic() ->
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            } else {
                throw InternalException("Rust panic")
            }

        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

// Runs a callback interface call; any exception is reported back to Rust as an unexpected error.
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // makeCall and writeReturn both run inside the try. A failure while writing the result is
    // therefore reported the same way as a failure in the call itself.
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // Building the message has its own guard because stackTraceToString could itself throw. In
        // that case an empty message is sent, so the status is still written.
        val message = try {
            e.stackTraceToString()
        } catch (t: Throwable) {
            ""
        }
        // Code 2 is paired with a lowered String message. The error buffer is replaced outright,
        // not appended to.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(message)
    }
}

// Like uniffiTraitInterfaceCall, but exceptions of type E are lowered as expected errors.
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    // Because E is reified, the is-check below can test the runtime class of the caught exception,
    // which an erased type parameter could not.
    try {
        writeReturn(makeCall())
    } catch (e: Exception) {
        // A caught exception that is an E, including any subclass of E, takes the expected-error
        // path. Everything else goes to the unexpected path.
        if (e is E) {
            // Code 1 is paired with the buffer from lowerError, and lowerError alone decides how E
            // is serialized.
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            // Any other exception is handled exactly as in uniffiTraitInterfaceCall: text from
            // stackTraceToString, an empty-message fallback, and code 2.
            val message = try {
                e.stackTraceToString()
            } catch (t: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(message)
        }
    }
}

// Runs the block and always destroys the receiver afterwards.
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // The block's result is the value of the whole expression. The finally runs whether block
        // returns or throws, so a thrown exception still propagates after destroy has been
        // attempted.
        block(this)
    } finally {
        // Failures from destroy are swallowed so they cannot replace the block's result or its
        // exception. For example, if block throws IllegalStateException and destroy also throws,
        // the caller sees only the IllegalStateException.
        try {
            // The safe call makes a null receiver valid, since T is bounded by Disposable?. For
            // null, the block still runs but nothing is destroyed.
            this?.destroy()
        } catch (e: Throwable) {
            // Errors while releasing the object are ignored.
        }
    }

/**
 * Compares the contract version this code expects, 30, with the one the native library reports.
 * Any difference, higher or lower, is treated the same.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling into the dylib
    val scaffolding_contract_version = lib.ffi_matrix_sdk_crypto_ffi_uniffi_contract_version()
    // This is a strict inequality, so a library that reports either 29 or 31 fails. Errors.fail
    // receives the message, and this function does nothing further itself.
    if (bindings_contract_version != scaffolding_contract_version) {
        Errors.fail("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each native checksum function returns a Short, which is compared with the value expected for
 * that entry point. The first mismatch calls Errors.fail and returns, so at most one failure is
 * reported per run and later entries go unchecked.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Literals above 32767 do not fit a Short, so toShort wraps them. For example, 42143.toShort()
    // is 42143 - 65536 = -23393, and the native Short must equal that signed value.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_migrate() != 42143.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        // This return makes the first mismatch end the whole check, whatever Errors.fail does with
        // the message.
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_migrate_room_settings() != 61541.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_migrate_sessions() != 34886.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // Smaller literals such as 18282 fit in a Short and keep their value after toShort.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_version() != 18282.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_version_info() != 38713.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_vodozemac_version() != 31430.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_func_set_logger() != 10007.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // From here the checks move from top-level functions to methods, named by object and then by
    // method. Reordering entries changes only which mismatch is reported first, not whether one is
    // found.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_backupkeys_backup_version() != 56634.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_backupkeys_recovery_key() != 28028.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_pkencryption_encrypt() != 44140.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_decrypt_v1() != 7567.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_megolm_v1_public_key() != 18467.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_to_base58() != 6637.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_to_base64() != 9423.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // Each entry point has its own listed check. An entry point with no line here is simply never
    // verified, and the others still run.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevice_keys_for_upload() != 14783.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_create() != 54716.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_delete_dehydrated_device_key() != 65331.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_get_dehydrated_device_key() != 12446.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_rehydrate() != 19371.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_save_dehydrated_device_key() != 4816.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_rehydrateddevice_receive_events() != 16102.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // Same comparison for the olmmachine methods. 27153 fits a Short unchanged, while 62001 on a
    // later line becomes 62001 - 65536 = -3535.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_backup_enabled() != 27153.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_backup_room_keys() != 10223.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_bootstrap_cross_signing() != 25779.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_create_encrypted_to_device_request() != 64428.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_cross_signing_status() != 62001.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_decrypt_room_event() != 42723.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_dehydrated_devices() != 28255.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_device_id() != 15884.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_disable_backup() != 45495.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_discard_room_key() != 41668.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_enable_backup_v1() != 7775.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_encrypt() != 42729.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_export_cross_signing_keys() != 3283.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_export_room_keys() != 48778.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_export_secrets_bundle() != 61345.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_backup_keys() != 30940.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_device() != 23944.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_identity() != 24450.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_missing_sessions() != 23643.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_only_allow_trusted_devices() != 52019.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_room_settings() != 59994.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_user_devices() != 37077.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_verification() != 6422.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_verification_request() != 21611.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_verification_requests() != 31254.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_identity_keys() != 50369.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_cross_signing_keys() != 11024.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_decrypted_room_keys() != 15411.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_room_keys() != 31893.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_room_keys_from_backup() != 33961.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_is_identity_verified() != 22557.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_is_user_tracked() != 59197.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_mark_request_as_sent() != 60687.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_outgoing_requests() != 51325.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_query_missing_secrets_from_other_sessions() != 14941.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_receive_sync_changes() != 41050.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_receive_unencrypted_verification_event() != 55038.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_receive_verification_event() != 63021.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_room_key() != 28844.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // 365 is small enough that toShort leaves it unchanged. The next check wraps instead:
    // 48347.toShort() is 48347 - 65536 = -17189.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_self_verification() != 365.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_verification() != 48347.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_verification_with_device() != 17995.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_room_key_counts() != 29645.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_save_recovery_key() != 8816.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_local_trust() != 20057.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_only_allow_trusted_devices() != 49359.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_room_algorithm() != 52729.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_room_only_allow_trusted_devices() != 64310.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_share_room_key() != 17577.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_sign() != 57092.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_start_sas_with_device() != 40069.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_update_tracked_users() != 11900.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_user_id() != 29027.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verification_request_content() != 43206.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verify_backup() != 48404.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verify_device() != 29020.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verify_identity() != 29700.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // The qrcode methods are checked the same way. For example, cancel_info expects
    // 60809.toShort(), which is 60809 - 65536 = -4727.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_cancel() != 11515.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_cancel_info() != 60809.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_confirm() != 33189.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_flow_id() != 24149.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_generate_qr_code() != 48487.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_has_been_scanned() != 5654.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_is_cancelled() != 38268.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_is_done() != 33081.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_other_device_id() != 37408.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_other_user_id() != 37743.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_reciprocated() != 52211.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_room_id() != 16574.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_set_changes_listener() != 52124.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_state() != 25839.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_we_started() != 14081.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // The sas methods follow. confirm expects 51155.toShort(), which is 51155 - 65536 = -14381.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_accept() != 27798.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_cancel() != 23940.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_confirm() != 51155.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_flow_id() != 14280.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_get_decimals() != 18711.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_get_emoji_indices() != 9468.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_is_done() != 47755.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_other_device_id() != 64592.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_other_user_id() != 33381.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_room_id() != 19270.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_set_changes_listener() != 53319.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_state() != 23775.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_we_started() != 22917.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // The two verification methods are checked here. as_qr expects 52516.toShort(), which is 52516
    // - 65536 = -13020.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verification_as_qr() != 52516.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verification_as_sas() != 19800.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // The verificationrequest methods are the last group of ordinary methods and are compared in
    // the same way.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_accept() != 61553.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_cancel() != 53946.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_cancel_info() != 15480.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_flow_id() != 26732.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_cancelled() != 3149.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_done() != 9916.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_passive() != 61184.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_ready() != 57031.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_other_device_id() != 52398.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_other_user_id() != 20028.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_our_supported_methods() != 63423.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_room_id() != 20031.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_scan_qr_code() != 50209.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_set_changes_listener() != 56211.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_start_qr_verification() != 17859.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_start_sas_verification() != 24324.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_state() != 47708.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_their_supported_methods() != 32758.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_we_started() != 3786.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // From here the checks cover constructors rather than methods. They are compared the same way,
    // so a mismatched constructor stops the check just as a method would.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_pkencryption_from_base64() != 53753.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_from_base58() != 20584.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_from_base64() != 33799.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // 910 fits a Short, so it is compared unchanged.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_from_passphrase() != 910.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_new() != 8409.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_new_from_passphrase() != 15089.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_constructor_olmmachine_new() != 37664.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // The last entries cover callback interfaces whose implementations come from Kotlin, such as
    // the ProgressListener passed to migrate. A mismatch here is reported with the same message as
    // for ordinary calls.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_progresslistener_on_progress() != 49805.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_logger_log() != 58421.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcodelistener_on_change() != 25151.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_saslistener_on_change() != 23759.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
    // This is the final check. When every value matches, the function reaches its end with no
    // further effect.
    if (lib.uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequestlistener_on_change() != 40709.toShort()) {
        Errors.fail("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        return
    }
}

/**
 * @suppress
 */
public fun uniffiEnsureInitialized() {
    // Evaluating each name as a bare expression forces its initialization on first access, and
    // IntegrityCheckingUniffiLib is touched before UniffiLib. Later calls find both already
    // initialized and do nothing more.
    IntegrityCheckingUniffiLib
    UniffiLib
}
