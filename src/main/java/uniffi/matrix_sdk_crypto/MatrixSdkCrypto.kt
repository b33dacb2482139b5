/*
 * The types of the crypto crate that the bindings take as arguments, with their converters. They
 * pass through the same native library and runtime as the rest of the bindings.
 */
package uniffi.matrix_sdk_crypto

import java.io.DataOutputStream
import java.nio.ByteBuffer
import org.matrix.rustcomponents.sdk.crypto.FfiConverterEnum
import org.matrix.rustcomponents.sdk.crypto.FfiConverterRustBuffer

/** Which devices a room key or a to-device message is shared with. */
enum class CollectStrategy { ALL_DEVICES, ERROR_ON_VERIFIED_USER_PROBLEM, IDENTITY_BASED_STRATEGY, ONLY_TRUSTED_DEVICES }

/** How far the sender's device must be trusted for an event to be decrypted. */
enum class TrustRequirement { UNTRUSTED, CROSS_SIGNED_OR_LEGACY, CROSS_SIGNED }

data class DecryptionSettings(val senderDeviceTrustRequirement: TrustRequirement)

enum class LocalTrust { VERIFIED, BLACK_LISTED, IGNORED, UNSET }

internal object FfiConverterTypeCollectStrategy : FfiConverterEnum<CollectStrategy>(CollectStrategy.values())
internal object FfiConverterTypeLocalTrust : FfiConverterEnum<LocalTrust>(LocalTrust.values())
internal object FfiConverterTypeTrustRequirement : FfiConverterEnum<TrustRequirement>(TrustRequirement.values())

internal object FfiConverterTypeDecryptionSettings : FfiConverterRustBuffer<DecryptionSettings> {
    override fun read(buf: ByteBuffer) = DecryptionSettings(FfiConverterTypeTrustRequirement.read(buf))
    override fun write(value: DecryptionSettings, out: DataOutputStream) = FfiConverterTypeTrustRequirement.write(value.senderDeviceTrustRequirement, out)
}
