/*
 * The native library's entry points, bound by JNA direct mapping to the library that findLibraryName
 * names. IntegrityCheckingUniffiLib holds the contract version and the checksum functions the
 * startup checks compare; UniffiLib, the calls themselves, and its set-up registers the vtables of
 * the five callback interfaces.
 */
package org.matrix.rustcomponents.sdk.crypto

import com.sun.jna.Native

/**
 * Holds only entry points that take no arguments and report the library's contract version and its
 * per-item checksums. It is kept apart from UniffiLib so its binding and its two checks can finish
 * before any working call is bound. UniffiLib's initialiser touches this object first to make that
 * happen.
 */
internal object IntegrityCheckingUniffiLib {
    /**
     * Runs once, on first access of the object, under the JVM's class-initialisation lock. If any
     * step throws, initialisation of the object fails and every later access to it fails as well.
     * That includes the access made from UniffiLib's initialiser, so a failed check leaves
     * UniffiLib unusable.
     */
    init {
        // Binds each external function declared in this object to the same-named symbol in the
        // library that findLibraryName resolves from the given base name. This must come before
        // the two check calls, because calling an external function that has not been bound throws
        // UnsatisfiedLinkError.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("matrix_sdk_crypto_ffi"))
        // Hands this already-bound object to the version check. If that check throws, the next
        // line never runs, so a contract mismatch is reported before any checksum is looked at.
        uniffiCheckContractApiVersion(this)
        // Hands the same bound object to the checksum check. It is reached only when the version
        // check returned normally.
        uniffiCheckApiChecksums(this)
    }

    /**
     * Returns a 32-bit Int, unlike the checksum entries below, which all return a 16-bit Short. It
     * takes no call-status argument, so nothing here can carry a Rust-side failure back to the
     * caller.
     */
    @JvmStatic external fun ffi_matrix_sdk_crypto_ffi_uniffi_contract_version(): Int
    /**
     * From here to the end of the object, each entry takes no arguments and returns a Short, so
     * each checksum is a signed 16-bit value. Any expected value it is compared against must be
     * held in the same signed form. A value above 32767, read as unsigned, shows up here as a
     * negative number. The entries are grouped as free functions first, then methods, then
     * constructors, then callback methods.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_migrate(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_migrate_room_settings(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_migrate_sessions(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_version(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_version_info(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_vodozemac_version(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_func_set_logger(): Short
    /**
     * Method checksums follow, one entry per method, grouped by the object that owns the method.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_backupkeys_backup_version(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_backupkeys_recovery_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_pkencryption_encrypt(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_decrypt_v1(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_megolm_v1_public_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_to_base58(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_backuprecoverykey_to_base64(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevice_keys_for_upload(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_create(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_delete_dehydrated_device_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_get_dehydrated_device_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_rehydrate(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_dehydrateddevices_save_dehydrated_device_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_rehydrateddevice_receive_events(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_backup_enabled(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_backup_room_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_bootstrap_cross_signing(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_create_encrypted_to_device_request(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_cross_signing_status(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_decrypt_room_event(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_dehydrated_devices(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_device_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_disable_backup(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_discard_room_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_enable_backup_v1(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_encrypt(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_export_cross_signing_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_export_room_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_export_secrets_bundle(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_backup_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_device(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_identity(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_missing_sessions(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_only_allow_trusted_devices(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_room_settings(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_user_devices(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_verification(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_verification_request(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_get_verification_requests(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_identity_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_cross_signing_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_decrypted_room_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_room_keys(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_import_room_keys_from_backup(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_is_identity_verified(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_is_user_tracked(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_mark_request_as_sent(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_outgoing_requests(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_query_missing_secrets_from_other_sessions(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_receive_sync_changes(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_receive_unencrypted_verification_event(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_receive_verification_event(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_room_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_self_verification(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_verification(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_request_verification_with_device(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_room_key_counts(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_save_recovery_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_local_trust(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_only_allow_trusted_devices(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_room_algorithm(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_set_room_only_allow_trusted_devices(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_share_room_key(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_sign(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_start_sas_with_device(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_update_tracked_users(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_user_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verification_request_content(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verify_backup(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verify_device(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_olmmachine_verify_identity(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_cancel(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_cancel_info(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_confirm(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_flow_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_generate_qr_code(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_has_been_scanned(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_is_cancelled(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_is_done(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_other_device_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_other_user_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_reciprocated(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_room_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_set_changes_listener(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_state(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcode_we_started(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_accept(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_cancel(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_confirm(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_flow_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_get_decimals(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_get_emoji_indices(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_is_done(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_other_device_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_other_user_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_room_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_set_changes_listener(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_state(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_sas_we_started(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verification_as_qr(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verification_as_sas(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_accept(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_cancel(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_cancel_info(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_flow_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_cancelled(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_done(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_passive(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_is_ready(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_other_device_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_other_user_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_our_supported_methods(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_room_id(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_scan_qr_code(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_set_changes_listener(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_start_qr_verification(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_start_sas_verification(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_state(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_their_supported_methods(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequest_we_started(): Short
    /**
     * Constructor checksums follow, one per named constructor. The olmmachine_new checksum pairs
     * with the constructor entry at the top of UniffiLib.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_pkencryption_from_base64(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_from_base58(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_from_base64(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_from_passphrase(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_new(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_backuprecoverykey_new_from_passphrase(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_constructor_olmmachine_new(): Short
    /**
     * The last five checksums each cover the one method of a callback interface. They line up with
     * the five callback interfaces that UniffiLib's initialiser registers.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_progresslistener_on_progress(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_logger_log(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_qrcodelistener_on_change(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_saslistener_on_change(): Short
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_checksum_method_verificationrequestlistener_on_change(): Short
}

/**
 * Holds the entry points that do the actual work. Arguments cross only as Long, Int and Byte
 * values, as RustBuffer.ByValue structs, and as the call-status and vtable types. Every entry
 * except the five vtable initialisers takes a UniffiRustCallStatus as its last argument. Under
 * UniFFI's convention, the native side writes the call's outcome into that argument, and the
 * caller checks it before trusting the return value.
 */
internal object UniffiLib {
    /**
     * Created on first read, not during this object's initialisation. The default mode of by lazy
     * synchronises that first read, so callers reading it concurrently for the first time all
     * share the one UniffiCleaner that UniffiCleaner.create returns.
     */
    val CLEANER: UniffiCleaner by lazy { UniffiCleaner.create() }

    /**
     * The order inside this block is integrity checks, then binding, then callback registration. A
     * failure at any step fails the initialisation of UniffiLib itself, so none of the entry
     * points below can be reached after a library mismatch.
     */
    init {
        // This bare reference forces IntegrityCheckingUniffiLib to initialise, which runs its
        // binding and both checks before anything else here. Without it, this object could bind
        // and be called without those checks ever running, unless some other code happened to
        // touch that object first.
        IntegrityCheckingUniffiLib
        // Binds this object's external functions to the library named by the same base name the
        // checking object uses. Native.register works per class, so each object resolves only the
        // symbols it declares itself.
        Native.register(UniffiLib::class.java, findLibraryName("matrix_sdk_crypto_ffi"))
        // The callback registrations receive this object only after the binding above has run, so
        // any vtable initialiser they call on it is already linked. They run in the listed order,
        // and an exception from one skips the registrations after it.
        uniffiCallbackInterfaceProgressListener.register(this)
        uniffiCallbackInterfaceLogger.register(this)
        uniffiCallbackInterfaceQrCodeListener.register(this)
        uniffiCallbackInterfaceSasListener.register(this)
        uniffiCallbackInterfaceVerificationRequestListener.register(this)
    }

    /**
     * Takes four buffers and returns a Long. That Long's type is the first argument of every
     * olmmachine method entry below and of the olmmachine clone and free entries. The ByValue tag
     * makes JNA copy the whole struct into the call, not pass a pointer to it.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_constructor_olmmachine_new(a0: RustBuffer.ByValue, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, status: UniffiRustCallStatus): Long
    /**
     * Returns a Byte, which JNA maps to a signed 8-bit integer. Reading that byte as a yes-or-no
     * answer is left to the caller. The same holds for every other Byte result in this object.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_backup_enabled(a0: Long, status: UniffiRustCallStatus): Byte
    /**
     * A RustBuffer.ByValue result is a struct returned by copy. Under UniFFI's convention its
     * memory then belongs to the Kotlin side, which must eventually release it through
     * ffi_matrix_sdk_crypto_ffi_rustbuffer_free.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_backup_room_keys(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_bootstrap_cross_signing(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * After the leading Long come five buffers in a fixed order. Direct mapping matches arguments
     * by position only, so swapping two buffers of the same type compiles and links, but it passes
     * the wrong data.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_create_encrypted_to_device_request(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, a4: RustBuffer.ByValue, a5: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_cross_signing_status(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Mixes argument kinds: after the Long come two buffers, two Byte values and a final buffer.
     * The Kotlin parameter order and types must match the native symbol exactly, or the call reads
     * its arguments from the wrong places.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_decrypt_room_event(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: Byte, a4: Byte, a5: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a Long rather than a buffer. That is the same type the dehydrateddevices clone and
     * free entries near the end take as their handle.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_dehydrated_devices(a0: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_device_id(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Entries that return Unit give back no result. For these, the status argument is the only way
     * a failure reaches the caller.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_disable_backup(a0: Long, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_discard_room_key(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_enable_backup_v1(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_encrypt(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_export_cross_signing_keys(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes a signed 32-bit Int after the buffer. The get_device, get_identity and
     * get_user_devices entries likewise end with an Int just before the status argument.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_export_room_keys(a0: Long, a1: RustBuffer.ByValue, a2: Int, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_export_secrets_bundle(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_backup_keys(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_device(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: Int, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_identity(a0: Long, a1: RustBuffer.ByValue, a2: Int, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_missing_sessions(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_only_allow_trusted_devices(a0: Long, status: UniffiRustCallStatus): Byte
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_room_settings(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_user_devices(a0: Long, a1: RustBuffer.ByValue, a2: Int, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_verification(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_verification_request(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_get_verification_requests(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_identity_keys(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_cross_signing_keys(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    /**
     * This entry, import_room_keys and import_room_keys_from_backup each end with a 64-bit Long
     * after their buffers. That Long is passed through unchanged as a plain integer.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_decrypted_room_keys(a0: Long, a1: RustBuffer.ByValue, a2: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_room_keys(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_import_room_keys_from_backup(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_is_identity_verified(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): Byte
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_is_user_tracked(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): Byte
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_mark_request_as_sent(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_outgoing_requests(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_query_missing_secrets_from_other_sessions(a0: Long, status: UniffiRustCallStatus): Byte
    /**
     * Takes six buffers after the Long, which makes eight arguments with the status, the most of
     * any entry in this document. Each buffer is copied into the call by value.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_receive_sync_changes(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, a4: RustBuffer.ByValue, a5: RustBuffer.ByValue, a6: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_receive_unencrypted_verification_event(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_receive_verification_event(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_room_key(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_self_verification(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_verification(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, a4: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_request_verification_with_device(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_room_key_counts(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_save_recovery_key(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_local_trust(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    /**
     * Passes a Byte where a yes-or-no setting is expected, as set_room_only_allow_trusted_devices
     * does below. The caller decides which byte stands for each answer.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_only_allow_trusted_devices(a0: Long, a1: Byte, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_room_algorithm(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_set_room_only_allow_trusted_devices(a0: Long, a1: RustBuffer.ByValue, a2: Byte, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_share_room_key(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_sign(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_start_sas_with_device(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes a Long and returns a Long of the same kind. Together with free_olmmachine below it
     * forms a clone-and-free pair. The verificationrequest, sas, verification, backupkeys,
     * backuprecoverykey and dehydrateddevices entries further down follow the same pairing.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_olmmachine(a0: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_update_tracked_users(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_user_id(a0: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verification_request_content(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verify_backup(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verify_device(a0: Long, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_olmmachine_verify_identity(a0: Long, a1: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Counterpart of the clone entry above. It returns nothing, so a failure is visible only
     * through the status argument.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_olmmachine(a0: Long, status: UniffiRustCallStatus): Unit
    /**
     * The func entries take no leading object Long, which makes them free functions of the
     * library. The migrate and migrate_sessions entries add a trailing Long after three buffers,
     * while migrate_room_settings takes only the three buffers.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_migrate(a0: RustBuffer.ByValue, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: Long, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_migrate_room_settings(a0: RustBuffer.ByValue, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_migrate_sessions(a0: RustBuffer.ByValue, a1: RustBuffer.ByValue, a2: RustBuffer.ByValue, a3: Long, status: UniffiRustCallStatus): Unit
    /**
     * Takes a single Long and returns nothing. Whatever is being installed must first be turned
     * into that Long on the Kotlin side.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_set_logger(a0: Long, status: UniffiRustCallStatus): Unit
    /**
     * The three version entries take only the status argument and return a buffer. Because they
     * need no object Long, they can be called before any constructor has run.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_version(status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_version_info(status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_func_vodozemac_version(status: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Asks the library for a new buffer of the given size. The size is a Long, so lengths cross as
     * a 64-bit integer, and the returned struct carries the fields the library filled in.
     */
    @JvmStatic external fun ffi_matrix_sdk_crypto_ffi_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Releases a buffer that is passed by value. The struct is copied into the call, so the
     * caller's RustBuffer object keeps its old fields afterwards, and nothing on the Kotlin side
     * marks it as freed.
     */
    @JvmStatic external fun ffi_matrix_sdk_crypto_ffi_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus): Unit
    /**
     * The five vtable initialisers are the only entries in UniffiLib without a status argument, so
     * they cannot report a failure. Each takes the vtable structure of one callback interface,
     * matching the five register calls in this object's initialiser.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_progresslistener(vtable: UniffiVTableCallbackInterfaceProgressListener): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_logger(vtable: UniffiVTableCallbackInterfaceLogger): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_qrcodelistener(vtable: UniffiVTableCallbackInterfaceQrCodeListener): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_saslistener(vtable: UniffiVTableCallbackInterfaceSasListener): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_verificationrequestlistener(vtable: UniffiVTableCallbackInterfaceVerificationRequestListener): Unit
    /**
     * From here on, the first argument is named handle rather than a0. It has the same Long type
     * that each clone entry returns.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_verificationrequest(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_verificationrequest(handle: Long, status: UniffiRustCallStatus): Unit
    /**
     * Here handle comes first and numbering starts at a0, so a0 is the first buffer and not the
     * object. In the olmmachine entries above, a0 is the object's Long instead.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_accept(handle: Long, a0: RustBuffer.ByValue, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_start_sas_verification(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The listener crosses as the Long a0, not as an object, in the same way set_logger takes its
     * single argument. The sas entry below does the same.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_set_changes_listener(handle: Long, a0: Long, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_state(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_verificationrequest_flow_id(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * This is the sas clone-and-free pair, which follows the same pattern as the olmmachine clone
     * and free entries above.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_sas(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_sas(handle: Long, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_sas_accept(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_sas_confirm(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_sas_get_decimals(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_sas_set_changes_listener(handle: Long, a0: Long, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_sas_state(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a Byte, like the other yes-or-no style entries. The caller decides how to read it.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_sas_is_done(handle: Long, status: UniffiRustCallStatus): Byte
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_verification(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_verification(handle: Long, status: UniffiRustCallStatus): Unit
    /**
     * Returns a buffer rather than a Long. Whatever the caller gets back is decided by how that
     * buffer's contents are read.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_verification_as_sas(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_backupkeys(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_backupkeys(handle: Long, status: UniffiRustCallStatus): Unit
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_backupkeys_backup_version(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a Long instead of a buffer. That is the same type the backuprecoverykey clone, free
     * and to_base64 entries take as handle.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_backupkeys_recovery_key(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_backuprecoverykey(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_backuprecoverykey(handle: Long, status: UniffiRustCallStatus): Unit
    /**
     * Takes only the handle and the status and returns a buffer, so its single result comes back
     * by copy.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_method_backuprecoverykey_to_base64(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_clone_dehydrateddevices(handle: Long, status: UniffiRustCallStatus): Long
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_free_dehydrateddevices(handle: Long, status: UniffiRustCallStatus): Unit
    /**
     * A constructor whose only argument is the status. Its Long result has the type that the
     * backuprecoverykey clone, free and to_base64 entries above take as handle.
     */
    @JvmStatic external fun uniffi_matrix_sdk_crypto_ffi_fn_constructor_backuprecoverykey_new(status: UniffiRustCallStatus): Long
}
