/*
 * Routes SAS verification state changes from Rust to a Kotlin SasListener. Rust refers to the
 * listener by a Long handle, which onChange resolves through FfiConverterTypeSasListener.handleMap
 * on each call. uniffiFree drops a handle, and uniffiClone returns a new one for the same object.
 * After register, Rust can call all three through the vtable.
 */
package org.matrix.rustcomponents.sdk.crypto

import com.sun.jna.Pointer


internal object uniffiCallbackInterfaceSasListener {
    internal object onChange: UniffiCallbackInterfaceSasListenerMethod0 { 
        override fun callback(`uniffiHandle`: Long,`state`: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeSasListener.handleMap.get(uniffiHandle)
            val makeCall = { -> 
                uniffiObj.`onChange`(
                    FfiConverterTypeSasState.lift(`state`),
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
            FfiConverterTypeSasListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSasListener.handleMap.clone(handle)
        }
    }

    /**
     * Built once when this object is initialised and kept in this field. Its entries are listed as
     * free, then clone, then the listener method.
     */
    internal var vtable = UniffiVTableCallbackInterfaceSasListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onChange,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_saslistener(vtable)
    }
}
