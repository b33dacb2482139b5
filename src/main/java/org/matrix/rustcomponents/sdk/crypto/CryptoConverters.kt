/*
 * The converters between the Kotlin types and their native forms: primitives pass as they are,
 * native objects and callback interfaces as handles, everything else in a RustBuffer in the layout
 * UniffiRuntime.kt describes.
 */
package org.matrix.rustcomponents.sdk.crypto

import java.io.DataOutputStream
import java.nio.ByteBuffer

/**
 * Strings cross in two shapes. Lifted or lowered on their own, a string fills a whole RustBuffer
 * with its UTF-8 bytes and no length. Nested inside another value, it is a four-byte length
 * followed by that many UTF-8 bytes. For example "hé" is 3 UTF-8 bytes, so write emits the int 3
 * and then those bytes, 7 bytes in all, while lower emits just the 3 bytes.
 */
internal object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    /**
     * The standalone buffer has no length prefix, so every byte left in it is taken as text.
     */
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value) { buf ->
        ByteArray(buf.remaining()).also { buf.get(it) }.toString(Charsets.UTF_8)
    }
    override fun lower(value: String) = lowerIntoRustBuffer(value.toByteArray(Charsets.UTF_8))
    /**
     * The length counts bytes, not characters. A negative length makes ByteArray throw
     * NegativeArraySizeException, and a length past the end of the buffer makes get throw
     * BufferUnderflowException.
     */
    override fun read(buf: ByteBuffer) = ByteArray(buf.getInt()).also { buf.get(it) }.toString(Charsets.UTF_8)
    override fun write(value: String, out: DataOutputStream) {
        // Encoding once before writing takes both the size and the bytes from the same array,
        // which matters because non-ASCII characters take more than one byte.
        val bytes = value.toByteArray(Charsets.UTF_8)
        out.writeInt(bytes.size)
        out.write(bytes)
    }
}

/**
 * Booleans travel as one byte.
 */
internal object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte counts as true, so 2 or -1 lift to true; only 0 is false.
     */
    override fun lift(value: Byte) = value.toInt() != 0
    /**
     * Lowering always produces exactly 1 or 0, so a value written here and read back is unchanged.
     */
    override fun lower(value: Boolean): Byte = if (value) 1 else 0
    override fun read(buf: ByteBuffer) = lift(buf.get())
    override fun write(value: Boolean, out: DataOutputStream) = out.writeByte(lower(value).toInt())
}

internal object FfiConverterInt : FfiConverter<Int, Int> {
    override fun lift(value: Int) = value
    override fun lower(value: Int) = value
    override fun read(buf: ByteBuffer) = buf.getInt()
    override fun write(value: Int, out: DataOutputStream) = out.writeInt(value)
}

internal object FfiConverterUInt : FfiConverter<UInt, Int> {
    /**
     * The conversion keeps the 32 bits and reinterprets them, so UInt values above Int.MAX_VALUE
     * become negative Ints on the wire: 4_000_000_000u lowers to -294_967_296 and lifts back to
     * 4_000_000_000u.
     */
    override fun lift(value: Int) = value.toUInt()
    override fun lower(value: UInt) = value.toInt()
    override fun read(buf: ByteBuffer) = lift(buf.getInt())
    override fun write(value: UInt, out: DataOutputStream) = out.writeInt(lower(value))
}

/**
 * An optional value is a one-byte tag, 0 for null and 1 for present, followed by the inner value
 * only when it is present.
 */
internal open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    /**
     * Any nonzero tag is treated as present, the same way a nonzero boolean byte lifts to true.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)
    override fun write(value: T?, out: DataOutputStream) {
        // The tag goes first so that read can decide whether anything more follows; a null costs a
        // single byte.
        out.writeByte(if (value == null) 0 else 1)
        if (value != null) inner.write(value, out)
    }
}

/**
 * A list is a four-byte element count followed by each element in list order, each in the inner
 * converter's layout. For ["a","bc"] that is the count 2, then 4+1 and 4+2 bytes for the strings,
 * 15 bytes in all.
 */
internal open class FfiConverterSequence<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<List<T>> {
    /**
     * List(n) calls inner.read n times in index order, so elements come back in the order they
     * were written; a negative count makes List throw IllegalArgumentException.
     */
    override fun read(buf: ByteBuffer) = List(buf.getInt()) { inner.read(buf) }
    override fun write(value: List<T>, out: DataOutputStream) {
        out.writeInt(value.size)
        value.forEach { inner.write(it, out) }
    }
}

/**
 * Keys are always strings here. After a four-byte entry count, each entry is a length-prefixed
 * string key followed by its value in the inner layout.
 */
internal open class FfiConverterMap<V>(private val inner: FfiConverter<V, *>) : FfiConverterRustBuffer<Map<String, V>> {
    /**
     * LinkedHashMap keeps entries in the order they arrive on the wire. If the same key arrives
     * twice, the later value replaces the earlier one, so the map can end up smaller than the
     * count that was read.
     */
    override fun read(buf: ByteBuffer): Map<String, V> = LinkedHashMap<String, V>().apply {
        repeat(buf.getInt()) { put(FfiConverterString.read(buf), inner.read(buf)) }
    }
    override fun write(value: Map<String, V>, out: DataOutputStream) {
        // The count written is value.size and the entries follow in the map's own iteration order,
        // so read sees exactly that many pairs.
        out.writeInt(value.size)
        value.forEach { (k, v) -> FfiConverterString.write(k, out); inner.write(v, out) }
    }
}

/** An enum as its variant index from 1. */
internal open class FfiConverterEnum<E : Enum<E>>(private val values: Array<E>) : FfiConverterRustBuffer<E> {
    /**
     * Because the wire index starts at 1, the value 1 maps to values[0]. An index of 0, a negative
     * index or one above values.size makes the array access throw ArrayIndexOutOfBoundsException.
     */
    override fun read(buf: ByteBuffer) = values[buf.getInt() - 1]
    /**
     * Because the index is the ordinal plus 1, reordering or inserting enum constants changes what
     * each constant means on the wire.
     */
    override fun write(value: E, out: DataOutputStream) = out.writeInt(value.ordinal + 1)
}

/** A native object as its handle; lowering hands the native side a clone of it. */
internal open class FfiConverterHandle<T : UniffiHandleObject>(private val make: (Long) -> T) : FfiConverter<T, Long> {
    /**
     * Lifting wraps the incoming handle in a new object through make, with no clone call.
     */
    override fun lift(value: Long) = make(value)
    override fun lower(value: T) = value.uniffiCloneHandle()
    /**
     * Inside a RustBuffer a handle is an eight-byte long.
     */
    override fun read(buf: ByteBuffer) = lift(buf.getLong())
    override fun write(value: T, out: DataOutputStream) = out.writeLong(lower(value))
}

/**
 * These private shorthands let the record converters below read and write strings, booleans,
 * optional strings and string lists in one short call each, through the shared converter objects.
 */
private fun ByteBuffer.str() = FfiConverterString.read(this)
private fun ByteBuffer.bool() = FfiConverterBoolean.read(this)
private fun ByteBuffer.optStr() = FfiConverterOptionalString.read(this)
private fun ByteBuffer.strs() = FfiConverterSequenceString.read(this)
private fun DataOutputStream.str(value: String) = FfiConverterString.write(value, this)
private fun DataOutputStream.bool(value: Boolean) = FfiConverterBoolean.write(value, this)
private fun DataOutputStream.optStr(value: String?) = FfiConverterOptionalString.write(value, this)
private fun DataOutputStream.strs(value: List<String>) = FfiConverterSequenceString.write(value, this)

internal object FfiConverterOptionalString : FfiConverterOptional<String>(FfiConverterString)
internal object FfiConverterSequenceString : FfiConverterSequence<String>(FfiConverterString)
/**
 * Two layers nest here: an optional tag byte, then, when present, a count and the strings.
 */
internal object FfiConverterOptionalSequenceString : FfiConverterOptional<List<String>>(FfiConverterSequenceString)
/**
 * The inner list converter is built inline rather than as its own object; this is the shape
 * Sas.getDecimals lifts.
 */
internal object FfiConverterOptionalSequenceInt : FfiConverterOptional<List<Int>>(FfiConverterSequence(FfiConverterInt))
internal object FfiConverterMapStringString : FfiConverterMap<String>(FfiConverterString)
internal object FfiConverterMapStringInt : FfiConverterMap<Int>(FfiConverterInt)
/**
 * The values are themselves maps, so each entry is a string key followed by a whole nested map
 * with its own count; this is the shape of the result of OlmMachineInterface.sign.
 */
internal object FfiConverterMapStringMapStringString : FfiConverterMap<Map<String, String>>(FfiConverterMapStringString)
internal object FfiConverterMapStringTypeRoomSettings : FfiConverterMap<RoomSettings>(FfiConverterTypeRoomSettings)

/**
 * Through FfiConverterEnum, OLM_V1_CURVE25519_AES_SHA2 travels as 1 and MEGOLM_V1_AES_SHA2 as 2.
 */
internal object FfiConverterTypeEventEncryptionAlgorithm : FfiConverterEnum<EventEncryptionAlgorithm>(EventEncryptionAlgorithm.values())
/**
 * RequestType constants travel as 1 through 7 in declaration order, with KEYS_QUERY as 1 and
 * ROOM_MESSAGE as 7.
 */
internal object FfiConverterTypeRequestType : FfiConverterEnum<RequestType>(RequestType.values())

/**
 * FfiConverterTypeSasListener and FfiConverterTypeVerificationRequestListener below are the
 * converters that setChangesListener lowers in Sas and in VerificationRequest.
 */
internal object FfiConverterTypeProgressListener : FfiConverterCallbackInterface<ProgressListener>()
internal object FfiConverterTypeLogger : FfiConverterCallbackInterface<Logger>()
internal object FfiConverterTypeQrCodeListener : FfiConverterCallbackInterface<QrCodeListener>()
internal object FfiConverterTypeSasListener : FfiConverterCallbackInterface<SasListener>()
internal object FfiConverterTypeVerificationRequestListener : FfiConverterCallbackInterface<VerificationRequestListener>()

/**
 * Each lambda passes the UniffiWithHandle marker so that the class's handle-taking constructor
 * wraps the long read from the native side.
 */
internal object FfiConverterTypeVerificationRequest : FfiConverterHandle<VerificationRequest>({ VerificationRequest(UniffiWithHandle, it) })
internal object FfiConverterTypeSas : FfiConverterHandle<Sas>({ Sas(UniffiWithHandle, it) })
internal object FfiConverterTypeVerification : FfiConverterHandle<Verification>({ Verification(UniffiWithHandle, it) })
internal object FfiConverterTypeBackupRecoveryKey : FfiConverterHandle<BackupRecoveryKey>({ BackupRecoveryKey(UniffiWithHandle, it) })
internal object FfiConverterTypeBackupKeys : FfiConverterHandle<BackupKeys>({ BackupKeys(UniffiWithHandle, it) })
internal object FfiConverterTypeDehydratedDevices : FfiConverterHandle<DehydratedDevices>({ DehydratedDevices(UniffiWithHandle, it) })
/**
 * An optional handle costs one tag byte, plus eight bytes for the handle when it is present.
 */
internal object FfiConverterOptionalTypeVerificationRequest : FfiConverterOptional<VerificationRequest>(FfiConverterTypeVerificationRequest)
internal object FfiConverterSequenceTypeVerificationRequest : FfiConverterSequence<VerificationRequest>(FfiConverterTypeVerificationRequest)
internal object FfiConverterOptionalTypeSas : FfiConverterOptional<Sas>(FfiConverterTypeSas)
internal object FfiConverterOptionalTypeVerification : FfiConverterOptional<Verification>(FfiConverterTypeVerification)
internal object FfiConverterOptionalTypeBackupRecoveryKey : FfiConverterOptional<BackupRecoveryKey>(FfiConverterTypeBackupRecoveryKey)
internal object FfiConverterOptionalTypeBackupKeys : FfiConverterOptional<BackupKeys>(FfiConverterTypeBackupKeys)

/**
 * The three strings are read in argument order, which Kotlin evaluates left to right, so roomId,
 * sessionId and sessionKey must appear in that order on the wire.
 */
internal object FfiConverterTypePickledInboundGroupSession : FfiConverterRustBuffer<PickledInboundGroupSession> {
    override fun read(buf: ByteBuffer) = PickledInboundGroupSession(buf.str(), buf.str(), buf.str())
    override fun write(value: PickledInboundGroupSession, out: DataOutputStream) {
        out.str(value.roomId); out.str(value.sessionId); out.str(value.sessionKey)
    }
}

/**
 * It is private because only MigrationData and SessionMigrationData below embed session lists.
 */
private object FfiConverterSequenceTypePickledInboundGroupSession : FfiConverterSequence<PickledInboundGroupSession>(FfiConverterTypePickledInboundGroupSession)

/**
 * PickledAccount has no converter of its own. Its three strings are inlined first, with no tag or
 * length, followed by the session list, the tracked-user list and the optional recovery key.
 */
internal object FfiConverterTypeMigrationData : FfiConverterRustBuffer<MigrationData> {
    override fun read(buf: ByteBuffer) = MigrationData(PickledAccount(buf.str(), buf.str(), buf.str()),
        FfiConverterSequenceTypePickledInboundGroupSession.read(buf), buf.strs(), buf.optStr())
    override fun write(value: MigrationData, out: DataOutputStream) {
        out.str(value.account.userId); out.str(value.account.deviceId); out.str(value.account.pickle)
        FfiConverterSequenceTypePickledInboundGroupSession.write(value.inboundGroupSessions, out)
        out.strs(value.trackedUsers); out.optStr(value.backupRecoveryKey)
    }
}

/**
 * Same session-list layout as MigrationData, but preceded by a bare user id and device id instead
 * of a whole account.
 */
internal object FfiConverterTypeSessionMigrationData : FfiConverterRustBuffer<SessionMigrationData> {
    override fun read(buf: ByteBuffer) = SessionMigrationData(buf.str(), buf.str(), FfiConverterSequenceTypePickledInboundGroupSession.read(buf))
    override fun write(value: SessionMigrationData, out: DataOutputStream) {
        out.str(value.userId); out.str(value.deviceId)
        FfiConverterSequenceTypePickledInboundGroupSession.write(value.inboundGroupSessions, out)
    }
}

/**
 * The algorithm goes as a four-byte enum index and then the flag as one byte. MEGOLM_V1_AES_SHA2
 * with true is 0,0,0,2 then 1, five bytes in all.
 */
internal object FfiConverterTypeRoomSettings : FfiConverterRustBuffer<RoomSettings> {
    override fun read(buf: ByteBuffer) = RoomSettings(FfiConverterTypeEventEncryptionAlgorithm.read(buf), buf.bool())
    override fun write(value: RoomSettings, out: DataOutputStream) {
        FfiConverterTypeEventEncryptionAlgorithm.write(value.algorithm, out); out.bool(value.onlyAllowTrustedDevices)
    }
}

internal object FfiConverterOptionalTypeRoomSettings : FfiConverterOptional<RoomSettings>(FfiConverterTypeRoomSettings)

internal object FfiConverterTypeVersionInfo : FfiConverterRustBuffer<VersionInfo> {
    override fun read(buf: ByteBuffer) = VersionInfo(buf.str(), buf.str(), buf.str())
    override fun write(value: VersionInfo, out: DataOutputStream) {
        out.str(value.version); out.str(value.vodozemacVersion); out.str(value.gitSha)
    }
}

internal object FfiConverterTypeMegolmV1BackupKey : FfiConverterRustBuffer<MegolmV1BackupKey> {
    override fun read(buf: ByteBuffer) = MegolmV1BackupKey(buf.str(), buf.str())
    override fun write(value: MegolmV1BackupKey, out: DataOutputStream) {
        out.str(value.publicKey); out.str(value.backupAlgorithm)
    }
}

/**
 * Each key is its own optional, so any mix of present and missing keys can be sent; all three null
 * is three zero bytes.
 */
internal object FfiConverterTypeCrossSigningKeyExport : FfiConverterRustBuffer<CrossSigningKeyExport> {
    override fun read(buf: ByteBuffer) = CrossSigningKeyExport(buf.optStr(), buf.optStr(), buf.optStr())
    override fun write(value: CrossSigningKeyExport, out: DataOutputStream) {
        out.optStr(value.masterKey); out.optStr(value.selfSigningKey); out.optStr(value.userSigningKey)
    }
}

internal object FfiConverterOptionalTypeCrossSigningKeyExport : FfiConverterOptional<CrossSigningKeyExport>(FfiConverterTypeCrossSigningKeyExport)

internal object FfiConverterTypeDevice : FfiConverterRustBuffer<Device> {
    /**
     * The key map sits between the device id and the display name, and the two trust flags come
     * last with locallyTrusted first. Read and write must keep this order.
     */
    override fun read(buf: ByteBuffer) = Device(buf.str(), buf.str(), FfiConverterMapStringString.read(buf), buf.optStr(), buf.bool(), buf.bool())
    override fun write(value: Device, out: DataOutputStream) {
        out.str(value.userId); out.str(value.deviceId); FfiConverterMapStringString.write(value.keys, out)
        out.optStr(value.displayName); out.bool(value.locallyTrusted); out.bool(value.crossSigningTrusted)
    }
}

internal object FfiConverterOptionalTypeDevice : FfiConverterOptional<Device>(FfiConverterTypeDevice)
internal object FfiConverterSequenceTypeDevice : FfiConverterSequence<Device>(FfiConverterTypeDevice)

internal object FfiConverterTypeDeviceLists : FfiConverterRustBuffer<DeviceLists> {
    /**
     * The changed list comes before the left list.
     */
    override fun read(buf: ByteBuffer) = DeviceLists(buf.strs(), buf.strs())
    override fun write(value: DeviceLists, out: DataOutputStream) {
        out.strs(value.changed); out.strs(value.left)
    }
}

internal object FfiConverterTypeKeysImportResult : FfiConverterRustBuffer<KeysImportResult> {
    /**
     * Two eight-byte longs, imported then total, sixteen bytes in all.
     */
    override fun read(buf: ByteBuffer) = KeysImportResult(buf.getLong(), buf.getLong())
    override fun write(value: KeysImportResult, out: DataOutputStream) {
        out.writeLong(value.imported); out.writeLong(value.total)
    }
}

internal object FfiConverterTypeSyncChangesResult : FfiConverterRustBuffer<SyncChangesResult> {
    /**
     * RoomKeyInfo has no converter of its own. After the event strings come a count and then each
     * info's room id and session id, written inline.
     */
    override fun read(buf: ByteBuffer) = SyncChangesResult(buf.strs(), List(buf.getInt()) { RoomKeyInfo(buf.str(), buf.str()) })
    override fun write(value: SyncChangesResult, out: DataOutputStream) {
        out.strs(value.toDeviceEvents); out.writeInt(value.roomKeyInfos.size)
        value.roomKeyInfos.forEach { out.str(it.roomId); out.str(it.sessionId) }
    }
}

/**
 * A Request is a four-byte variant tag from 1 to 5, following the order in which the subclasses
 * are declared, and then that variant's fields.
 */
internal object FfiConverterTypeRequest : FfiConverterRustBuffer<Request> {
    /**
     * Any tag outside 1 to 5 throws a RuntimeException instead of returning a value.
     */
    override fun read(buf: ByteBuffer): Request = when (buf.getInt()) {
        1 -> Request.ToDevice(buf.str(), buf.str(), buf.str())
        2 -> Request.KeysUpload(buf.str(), buf.str())
        3 -> Request.KeysQuery(buf.str(), buf.strs())
        4 -> Request.KeysBackup(buf.str(), buf.str(), buf.str())
        5 -> Request.SignatureUpload(buf.str(), buf.str())
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }
    /**
     * The when is an expression over a sealed class, so this code will not compile once a new
     * Request subclass exists until that subclass is given a tag here. Read has no such check and
     * must be extended by hand with the same tag.
     */
    override fun write(value: Request, out: DataOutputStream) = when (value) {
        is Request.ToDevice -> { out.writeInt(1); out.str(value.requestId); out.str(value.eventType); out.str(value.body) }
        is Request.KeysUpload -> { out.writeInt(2); out.str(value.requestId); out.str(value.body) }
        is Request.KeysQuery -> { out.writeInt(3); out.str(value.requestId); out.strs(value.users) }
        is Request.KeysBackup -> { out.writeInt(4); out.str(value.requestId); out.str(value.version); out.str(value.rooms) }
        is Request.SignatureUpload -> { out.writeInt(5); out.str(value.requestId); out.str(value.body) }
    }
}

internal object FfiConverterOptionalTypeRequest : FfiConverterOptional<Request>(FfiConverterTypeRequest)
internal object FfiConverterSequenceTypeRequest : FfiConverterSequence<Request>(FfiConverterTypeRequest)

internal object FfiConverterTypeOutgoingVerificationRequest : FfiConverterRustBuffer<OutgoingVerificationRequest> {
    /**
     * InRoom carries one more string than ToDevice, and its roomId comes second, right after
     * requestId.
     */
    override fun read(buf: ByteBuffer): OutgoingVerificationRequest = when (buf.getInt()) {
        1 -> OutgoingVerificationRequest.ToDevice(buf.str(), buf.str(), buf.str())
        2 -> OutgoingVerificationRequest.InRoom(buf.str(), buf.str(), buf.str(), buf.str())
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }
    override fun write(value: OutgoingVerificationRequest, out: DataOutputStream) = when (value) {
        is OutgoingVerificationRequest.ToDevice -> { out.writeInt(1); out.str(value.requestId); out.str(value.eventType); out.str(value.body) }
        is OutgoingVerificationRequest.InRoom -> {
            out.writeInt(2); out.str(value.requestId); out.str(value.roomId); out.str(value.eventType); out.str(value.content)
        }
    }
}

internal object FfiConverterOptionalTypeOutgoingVerificationRequest : FfiConverterOptional<OutgoingVerificationRequest>(FfiConverterTypeOutgoingVerificationRequest)

internal object FfiConverterTypeKeyRequestPair : FfiConverterRustBuffer<KeyRequestPair> {
    /**
     * The optional cancellation comes first, then the key request with no tag byte, so only the
     * cancellation can be absent.
     */
    override fun read(buf: ByteBuffer) = KeyRequestPair(FfiConverterOptionalTypeRequest.read(buf), FfiConverterTypeRequest.read(buf))
    override fun write(value: KeyRequestPair, out: DataOutputStream) {
        FfiConverterOptionalTypeRequest.write(value.cancellation, out); FfiConverterTypeRequest.write(value.keyRequest, out)
    }
}

/**
 * An eight-byte verification-request handle is followed by a tagged outgoing request. Writing
 * clones the handle through FfiConverterTypeVerificationRequest.lower.
 */
internal object FfiConverterTypeRequestVerificationResult : FfiConverterRustBuffer<RequestVerificationResult> {
    override fun read(buf: ByteBuffer) =
        RequestVerificationResult(FfiConverterTypeVerificationRequest.read(buf), FfiConverterTypeOutgoingVerificationRequest.read(buf))
    override fun write(value: RequestVerificationResult, out: DataOutputStream) {
        FfiConverterTypeVerificationRequest.write(value.verification, out); FfiConverterTypeOutgoingVerificationRequest.write(value.request, out)
    }
}

internal object FfiConverterOptionalTypeRequestVerificationResult : FfiConverterOptional<RequestVerificationResult>(FfiConverterTypeRequestVerificationResult)

internal object FfiConverterTypeRoomKeyCounts : FfiConverterRustBuffer<RoomKeyCounts> {
    /**
     * total comes before backedUp.
     */
    override fun read(buf: ByteBuffer) = RoomKeyCounts(buf.getLong(), buf.getLong())
    override fun write(value: RoomKeyCounts, out: DataOutputStream) {
        out.writeLong(value.total); out.writeLong(value.backedUp)
    }
}

/**
 * Same layout as RoomSettings, an enum index and then one flag byte, although the two are separate
 * Kotlin types.
 */
internal object FfiConverterTypeEncryptionSettings : FfiConverterRustBuffer<EncryptionSettings> {
    override fun read(buf: ByteBuffer) = EncryptionSettings(FfiConverterTypeEventEncryptionAlgorithm.read(buf), buf.bool())
    override fun write(value: EncryptionSettings, out: DataOutputStream) {
        FfiConverterTypeEventEncryptionAlgorithm.write(value.algorithm, out); out.bool(value.onlyAllowTrustedDevices)
    }
}

internal object FfiConverterTypeStartSasResult : FfiConverterRustBuffer<StartSasResult> {
    /**
     * Like RequestVerificationResult, an eight-byte handle followed by a tagged outgoing request.
     */
    override fun read(buf: ByteBuffer) = StartSasResult(FfiConverterTypeSas.read(buf), FfiConverterTypeOutgoingVerificationRequest.read(buf))
    override fun write(value: StartSasResult, out: DataOutputStream) {
        FfiConverterTypeSas.write(value.sas, out); FfiConverterTypeOutgoingVerificationRequest.write(value.request, out)
    }
}

internal object FfiConverterOptionalTypeStartSasResult : FfiConverterOptional<StartSasResult>(FfiConverterTypeStartSasResult)

internal object FfiConverterTypeSignatureVerification : FfiConverterRustBuffer<SignatureVerification> {
    override fun read(buf: ByteBuffer) = SignatureVerification(buf.bool())
    override fun write(value: SignatureVerification, out: DataOutputStream) = out.bool(value.trusted)
}

internal object FfiConverterTypeSignatureUploadRequest : FfiConverterRustBuffer<SignatureUploadRequest> {
    override fun read(buf: ByteBuffer) = SignatureUploadRequest(buf.str())
    override fun write(value: SignatureUploadRequest, out: DataOutputStream) = out.str(value.body)
}

internal object FfiConverterTypeBootstrapCrossSigningResult : FfiConverterRustBuffer<BootstrapCrossSigningResult> {
    /**
     * UploadSigningKeysRequest and SignatureUploadRequest are flattened into four consecutive
     * strings: master key, self-signing key and user-signing key, then the signature body.
     */
    override fun read(buf: ByteBuffer) = BootstrapCrossSigningResult(UploadSigningKeysRequest(buf.str(), buf.str(), buf.str()), SignatureUploadRequest(buf.str()))
    override fun write(value: BootstrapCrossSigningResult, out: DataOutputStream) {
        value.uploadSigningKeysRequest.let { out.str(it.masterKey); out.str(it.selfSigningKey); out.str(it.userSigningKey) }
        out.str(value.uploadSignatureRequest.body)
    }
}

internal object FfiConverterTypeDecryptedEvent : FfiConverterRustBuffer<DecryptedEvent> {
    /**
     * Only the claimed Ed25519 key is optional, so it carries a tag byte while the first two
     * strings do not.
     */
    override fun read(buf: ByteBuffer) = DecryptedEvent(buf.str(), buf.str(), buf.optStr())
    override fun write(value: DecryptedEvent, out: DataOutputStream) {
        out.str(value.clearEvent); out.str(value.senderCurve25519Key); out.optStr(value.claimedEd25519Key)
    }
}

internal object FfiConverterTypeCrossSigningStatus : FfiConverterRustBuffer<CrossSigningStatus> {
    /**
     * Three flag bytes in the order master, self-signing, user-signing.
     */
    override fun read(buf: ByteBuffer) = CrossSigningStatus(buf.bool(), buf.bool(), buf.bool())
    override fun write(value: CrossSigningStatus, out: DataOutputStream) {
        out.bool(value.hasMaster); out.bool(value.hasSelfSigning); out.bool(value.hasUserSigning)
    }
}

internal object FfiConverterTypeUserIdentity : FfiConverterRustBuffer<UserIdentity> {
    /**
     * Tag 1 is Own, which carries an extra flag after the master key. Tag 2 is Other, with only
     * the user id and the master key.
     */
    override fun read(buf: ByteBuffer): UserIdentity = when (buf.getInt()) {
        1 -> UserIdentity.Own(buf.str(), buf.str(), buf.bool())
        2 -> UserIdentity.Other(buf.str(), buf.str())
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }
    override fun write(value: UserIdentity, out: DataOutputStream) = when (value) {
        is UserIdentity.Own -> { out.writeInt(1); out.str(value.userId); out.str(value.masterKey); out.bool(value.trustsOurOwnDevice) }
        is UserIdentity.Other -> { out.writeInt(2); out.str(value.userId); out.str(value.masterKey) }
    }
}

internal object FfiConverterOptionalTypeUserIdentity : FfiConverterOptional<UserIdentity>(FfiConverterTypeUserIdentity)

/**
 * CancelInfo is always two strings and then a flag. These helpers are shared by both flow-state
 * converters and by SasState.
 */
private fun ByteBuffer.cancelInfo() = CancelInfo(str(), str(), bool())
private fun DataOutputStream.cancelInfo(value: CancelInfo) {
    str(value.reason); str(value.cancelCode); bool(value.cancelledByUs)
}

/** A state whose variants are objects, but for the last one, which carries a CancelInfo. */
internal open class FfiConverterFlowState<S : Any>(
    private val variants: List<S>, private val cancelled: (CancelInfo) -> S, private val cancelInfoOf: (S) -> CancelInfo,
) : FfiConverterRustBuffer<S> {
    /**
     * The tag picks the state. A tag from 1 to variants.size maps to variants[tag - 1], and any
     * larger tag is read as the cancelled variant, followed by its CancelInfo. With QrCodeState's
     * five variants, tag 3 gives Confirmed and tag 6 gives Cancelled; a tag of 0 or below makes
     * the list access throw IndexOutOfBoundsException.
     */
    override fun read(buf: ByteBuffer): S = buf.getInt().let { if (it > variants.size) cancelled(buf.cancelInfo()) else variants[it - 1] }
    override fun write(value: S, out: DataOutputStream) {
        // indexOf compares with equals. The listed variants are objects and Cancelled is not in
        // the list, so a cancelled value gets -1.
        val index = variants.indexOf(value)
        // A value not in the list takes the tag one past the end of the list, which is the tag
        // read treats as cancelled.
        out.writeInt(if (index < 0) variants.size + 1 else index + 1)
        // Only the cancelled value carries data after the tag, and cancelInfoOf pulls that data
        // out.
        if (index < 0) out.cancelInfo(cancelInfoOf(value))
    }
}

/**
 * List order fixes the tags: Started 1, Scanned 2, Confirmed 3, Reciprocated 4, Done 5, and
 * Cancelled 6.
 */
internal object FfiConverterTypeQrCodeState : FfiConverterFlowState<QrCodeState>(
    listOf(QrCodeState.Started, QrCodeState.Scanned, QrCodeState.Confirmed, QrCodeState.Reciprocated, QrCodeState.Done),
    QrCodeState::Cancelled, { (it as QrCodeState.Cancelled).cancelInfo })

/**
 * List order fixes the tags: Requested 1, Ready 2, Transitioned 3, Done 4, and Cancelled 5.
 */
internal object FfiConverterTypeVerificationRequestState : FfiConverterFlowState<VerificationRequestState>(
    listOf(VerificationRequestState.Requested, VerificationRequestState.Ready, VerificationRequestState.Transitioned, VerificationRequestState.Done),
    VerificationRequestState::Cancelled, { (it as VerificationRequestState.Cancelled).cancelInfo })

/**
 * SasState has two variants that carry data, KeysExchanged in the middle and Cancelled last, so
 * the tags are spelled out instead of derived from a list.
 */
internal object FfiConverterTypeSasState : FfiConverterRustBuffer<SasState> {
    override fun read(buf: ByteBuffer): SasState = when (buf.getInt()) {
        1 -> SasState.Created
        2 -> SasState.Started
        3 -> SasState.Accepted
        // KeysExchanged is followed by a count and that many four-byte ints. Three decimals make
        // 4+4+12 = 20 bytes, tag included.
        4 -> SasState.KeysExchanged(List(buf.getInt()) { buf.getInt() })
        5 -> SasState.Confirmed
        6 -> SasState.Done
        7 -> SasState.Cancelled(buf.cancelInfo())
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }
    // Object variants are matched by equality and data variants by type. The when is exhaustive
    // over the sealed class, so a new SasState subclass must get a tag here before this code
    // compiles.
    override fun write(value: SasState, out: DataOutputStream) = when (value) {
        SasState.Created -> out.writeInt(1)
        SasState.Started -> out.writeInt(2)
        SasState.Accepted -> out.writeInt(3)
        is SasState.KeysExchanged -> { out.writeInt(4); out.writeInt(value.decimals.size); value.decimals.forEach { out.writeInt(it) } }
        SasState.Confirmed -> out.writeInt(5)
        SasState.Done -> out.writeInt(6)
        is SasState.Cancelled -> { out.writeInt(7); out.cancelInfo(value.cancelInfo) }
    }
}
