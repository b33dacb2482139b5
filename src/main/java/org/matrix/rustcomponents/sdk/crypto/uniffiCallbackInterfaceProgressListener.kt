/*
 * Bridges calls from Rust into a Kotlin progress listener. Rust holds only a Long handle, and each
 * callback uses it to look up the Kotlin object in FfiConverterTypeProgressListener.handleMap. The
 * free and clone entries remove or duplicate that handle for Rust. All three entry points are
 * packed into one vtable, which register passes to the native library so Rust can call them.
 */
package org.matrix.rustcomponents.sdk.crypto

import com.sun.jna.Pointer


internal object uniffiCallbackInterfaceProgressListener {
    internal object onProgress: UniffiCallbackInterfaceProgressListenerMethod0 { 
        /**
         * Lifts both Int arguments and calls onProgress. On any kotlin.Exception it sets status
         * code 2 and puts the stack trace in the error buffer, so the exception is not thrown into
         * Rust.
         */
        override fun callback(`uniffiHandle`: Long,`progress`: Int,`total`: Int,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeProgressListener.handleMap.get(uniffiHandle)
            val makeCall = { -> 
                uniffiObj.`onProgress`(
                    FfiConverterInt.lift(`progress`),
                    FfiConverterInt.lift(`total`),
                )
            }
            val writeReturn = { _: Unit -> 
                Unit 
            }
            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Exception) {
                val message = try { e.stackTraceToString() } catch (e1: Throwable) { "" }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(message)
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeProgressListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeProgressListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceProgressListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onProgress,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_progresslistener(vtable)
    }
}
