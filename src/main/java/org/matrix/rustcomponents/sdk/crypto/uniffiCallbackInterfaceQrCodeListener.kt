/*
 * Lets Rust deliver QR code state changes to a Kotlin listener identified by a handle. The
 * onChange entry lifts the state from its RustBuffer and invokes the listener found in
 * FfiConverterTypeQrCodeListener.handleMap. uniffiFree and uniffiClone manage that map's entries
 * for Rust. register hands the assembled vtable to the native library.
 */
package org.matrix.rustcomponents.sdk.crypto

import com.sun.jna.Pointer


internal object uniffiCallbackInterfaceQrCodeListener {
    internal object onChange: UniffiCallbackInterfaceQrCodeListenerMethod0 { 
        override fun callback(`uniffiHandle`: Long,`state`: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeQrCodeListener.handleMap.get(uniffiHandle)
            val makeCall = { -> 
                uniffiObj.`onChange`(
                    FfiConverterTypeQrCodeState.lift(`state`),
                )
            }
            // onChange returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> 
                Unit 
            }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                // If building the stack trace itself fails, an empty message is sent instead of
                // letting a second throwable escape the callback.
                val message = try { e.stackTraceToString() } catch (e1: Throwable) { "" }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(message)
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeQrCodeListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeQrCodeListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceQrCodeListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onChange,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_qrcodelistener(vtable)
    }
}
