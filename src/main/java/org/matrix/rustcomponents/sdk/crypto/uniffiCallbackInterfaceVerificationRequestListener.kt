/*
 * Connects Rust to Kotlin verification request listeners. When Rust reports a new
 * VerificationRequestState, onChange lifts it from the RustBuffer and passes it to the object
 * registered under the given handle in FfiConverterTypeVerificationRequestListener.handleMap.
 * uniffiFree and uniffiClone let Rust release or duplicate handles. register installs the vtable
 * that holds these callbacks.
 */
package org.matrix.rustcomponents.sdk.crypto

import com.sun.jna.Pointer


internal object uniffiCallbackInterfaceVerificationRequestListener {
    internal object onChange: UniffiCallbackInterfaceVerificationRequestListenerMethod0 { 
        /**
         * uniffiOutReturn is unused because the listener returns Unit, so failures are reported
         * only through uniffiCallStatus.
         */
        override fun callback(`uniffiHandle`: Long,`state`: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeVerificationRequestListener.handleMap.get(uniffiHandle)
            val makeCall = { -> 
                uniffiObj.`onChange`(
                    FfiConverterTypeVerificationRequestState.lift(`state`),
                )
            }
            val writeReturn = { _: Unit -> 
                Unit 
            }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val message = try { e.stackTraceToString() } catch (e1: Throwable) { "" }
                // Only kotlin.Exception is caught here, so other throwables are not reported
                // through the status.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(message)
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeVerificationRequestListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeVerificationRequestListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceVerificationRequestListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onChange,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_verificationrequestlistener(vtable)
    }
}
