/*
 * The binding runtime the generated files call: the native buffer and status structures, the error
 * handlers, the cleaners, the handle map, the FfiConverter interfaces and the callback structures.
 * Buffers are serialized big-endian: a String as a 4-byte length and its UTF-8 bytes, an optional
 * as a flag byte and the value, a sequence or map as a 4-byte count and its items, an enum or a
 * sealed class as a 4-byte variant index from 1 and its fields, a handle as 8 bytes.
 */
package org.matrix.rustcomponents.sdk.crypto

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * JNA lays the fields out in this order, which has to match the native struct. len is the byte
 * count that asByteBuffer exposes and that lowerIntoRustBuffer fills in.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    /**
     * Structure.ByValue makes JNA pass the struct itself across the native boundary instead of a
     * pointer to it. This is the form the native functions here take and return.
     */
    class ByValue : RustBuffer(), Structure.ByValue

    companion object {
        /**
         * Asks the native library for a buffer of size bytes using a fresh status. The status then
         * goes to uniffiCheckCallStatus with the null handler, whose lift frees any error buffer
         * and yields an InternalException.
         */
        internal fun alloc(size: Long): ByValue {
            val status = UniffiRustCallStatus()
            val buf = UniffiLib.ffi_matrix_sdk_crypto_ffi_rustbuffer_alloc(size, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            return buf
        }

        /**
         * After this call the buffer belongs to the native side again, so its data must not be
         * read.
         */
        internal fun free(buf: ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.ffi_matrix_sdk_crypto_ffi_rustbuffer_free(buf, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * A buffer whose data is null gives null, and liftFromRustBuffer reads that as an empty
     * ByteBuffer. The view covers exactly len bytes.
     */
    fun asByteBuffer(): ByteBuffer? = data?.getByteBuffer(0, len)?.order(ByteOrder.BIG_ENDIAN)
}

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}

/**
 * The native side writes code and, on error, error_buf. code starts as success, so a call that
 * leaves the status untouched reads as a success.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = UNIFFI_CALL_SUCCESS
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess() = code == UNIFFI_CALL_SUCCESS
    fun isError() = code == UNIFFI_CALL_ERROR
    fun isPanic() = code == UNIFFI_CALL_UNEXPECTED_ERROR
}

class InternalException(message: String) : Exception(message)

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/**
 * Used where a call declares no error type. The error content is not read, but the buffer is still
 * freed so it does not stay allocated, and only a generic exception comes back.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

/** Lifts a flat error: the variant index picks the constructor, the message follows. */
internal fun <E> liftFlatError(error_buf: RustBuffer.ByValue, vararg variants: (String) -> E): E =
    liftFromRustBuffer(error_buf) { buf -> variants[buf.getInt() - 1](FfiConverterString.read(buf)) }

interface Disposable {
    fun destroy()

    companion object {
        // Walks the arguments recursively: it destroys each Disposable and descends into Iterable
        // items and Map values, but not Map keys. Anything else, including null, is skipped, so
        // destroy(listOf(a, mapOf(k to b))) destroys a and b.
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is Iterable<*> -> arg.forEach { destroy(it) }
                    is Map<*, *> -> arg.values.forEach { destroy(it) }
                }
            }
        }
    }
}

/**
 * register ties a cleanup task to the reachability of value. The returned Cleanable lets the owner
 * run that task early.
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object
}

/**
 * Backed by java.lang.ref.Cleaner, whose Cleanable runs the task at most once, whether clean() is
 * called or value becomes unreachable.
 */
internal class JavaLangRefCleaner : UniffiCleaner {
    private val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable { override fun clean() = cleanable.clean() }
    }
}

/**
 * The same adapter over JNA's shared cleaner obtained from getCleaner.
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = com.sun.jna.internal.Cleaner.getCleaner().register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable { override fun clean() = cleanable.clean() }
    }
}

object UniffiWithHandle
object NoHandle

/** Kotlin objects handed to the native side (callback interfaces), under odd handles. */
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(UNIFFI_HANDLEMAP_INITIAL)

    /**
     * getAndAdd hands out the current counter and advances it by UNIFFI_HANDLEMAP_DELTA. The first
     * insert returns UNIFFI_HANDLEMAP_INITIAL, the second UNIFFI_HANDLEMAP_INITIAL plus the delta,
     * and so on, with no handle repeated.
     */
    fun insert(obj: T): Long {
        val handle = counter.getAndAdd(UNIFFI_HANDLEMAP_DELTA)
        map[handle] = obj
        return handle
    }

    /**
     * Stores the same object under a second handle, and each handle must later be removed on its
     * own. An unknown handle throws in get before anything is inserted.
     */
    fun clone(handle: Long): Long = insert(get(handle))

    fun get(handle: Long): T = map[handle] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    /**
     * Removing a handle a second time throws, because the first remove already dropped the entry.
     */
    fun remove(handle: Long): T = map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
}

interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun write(value: KotlinType, out: DataOutputStream)
}

/**
 * read must consume every byte, or the leftover check throws. The finally block frees the native
 * buffer whether read succeeds, throws, or fails the leftover check.
 */
internal inline fun <T> liftFromRustBuffer(rbuf: RustBuffer.ByValue, read: (ByteBuffer) -> T): T {
    val buf = rbuf.asByteBuffer() ?: ByteBuffer.allocate(0)
    try {
        val item = read(buf)
        if (buf.hasRemaining()) throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
        return item
    } finally {
        RustBuffer.free(rbuf)
    }
}

/**
 * An empty array skips the write, so data is never dereferenced. len is set to the number of bytes
 * copied.
 */
internal fun lowerIntoRustBuffer(bytes: ByteArray): RustBuffer.ByValue {
    val rbuf = RustBuffer.alloc(bytes.size.toLong())
    if (bytes.isNotEmpty()) rbuf.data!!.write(0, bytes, 0, bytes.size)
    rbuf.len = bytes.size.toLong()
    return rbuf
}

interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value) { read(it) }
    /**
     * The value is serialized into memory first because alloc needs the final byte count up front.
     */
    override fun lower(value: KotlinType): RustBuffer.ByValue {
        val bytes = ByteArrayOutputStream()
        write(value, DataOutputStream(bytes))
        return lowerIntoRustBuffer(bytes.toByteArray())
    }
}

/**
 * Callback objects cross the boundary as handles from handleMap. lift only looks an object up,
 * while lower registers it.
 */
abstract class FfiConverterCallbackInterface<CallbackInterface : Any> : FfiConverter<CallbackInterface, Long> {
    internal val handleMap = UniffiHandleMap<CallbackInterface>()

    override fun lift(value: Long) = handleMap.get(value)
    /**
     * Every lower inserts a new entry, so lowering one object twice gives two handles. Each of
     * them stays in the map until removed.
     */
    override fun lower(value: CallbackInterface) = handleMap.insert(value)
    override fun read(buf: ByteBuffer) = lift(buf.getLong())
    override fun write(value: CallbackInterface, out: DataOutputStream) = out.writeLong(lower(value))
}

/** An object living on the native side, reached by its handle, as OlmMachine is. */
abstract class UniffiHandleObject(val handle: Long, private val free: (Long, UniffiRustCallStatus) -> Unit) : Disposable, AutoCloseable {
    private val wasDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * The 1 stands for the object's own reference. Each call adds one while it runs, and reaching
     * zero frees the native object.
     */
    private val callCounter = AtomicLong(1)
    /**
     * CleanAction captures only handle and free, not this, so the wrapper can still become
     * unreachable. The native object is then freed either by release or by the cleaner, whichever
     * comes first.
     */
    private val cleanable = UniffiLib.CLEANER.register(this, CleanAction(handle, free))

    abstract fun uniffiCloneHandle(): Long

    /**
     * Trace: a fresh object holds the counter at 1, a call raises it to 2, and release brings it
     * back to 1. If destroy runs during the call it drops the counter to 1, and the call's own
     * release then reaches 0 and frees.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        val c = callCounter.getAndIncrement()
        try {
            // A value of 0 or less means destroy has already taken the counter to zero. The
            // finally block still undoes this call's increment.
            if (c <= 0L) error(unnamed.StringFormatter.concat(this, " object has already been destroyed"))
            // The block receives a handle from uniffiCloneHandle, not the stored handle field.
            return block(uniffiCloneHandle())
        } finally {
            release()
        }
    }

    internal fun release() {
        if (callCounter.decrementAndGet() == 0L) cleanable.clean()
    }

    override fun destroy() {
        // compareAndSet lets only the first destroy or close give up the object's own reference.
        // Later calls do nothing.
        if (wasDestroyed.compareAndSet(false, true)) release()
    }

    override fun close() = destroy()

    /**
     * Runs the native free with a fresh status and checks it the same way alloc and free do.
     */
    private class CleanAction(private val handle: Long, private val free: (Long, UniffiRustCallStatus) -> Unit) : Runnable {
        override fun run() {
            val status = UniffiRustCallStatus()
            free(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
}

/**
 * Native code calls these through JNA. Free and clone act on handles from a converter's handleMap.
 */
internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

internal interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}

/**
 * A method slot receives the object's handle, the method arguments, a pointer for any return
 * value, and the status to report through.
 */
internal interface UniffiCallbackInterfaceProgressListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, progress: Int, total: Int, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

internal interface UniffiCallbackInterfaceLoggerMethod0 : Callback {
    fun callback(uniffiHandle: Long, logLine: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

internal interface UniffiCallbackInterfaceQrCodeListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, state: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

internal interface UniffiCallbackInterfaceSasListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, state: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

internal interface UniffiCallbackInterfaceVerificationRequestListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, state: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * The slots must sit in this order, free then clone then the interface method, to match the native
 * vtable. The other vtables use the same layout.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onProgress")
internal open class UniffiVTableCallbackInterfaceProgressListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onProgress: UniffiCallbackInterfaceProgressListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onProgress: UniffiCallbackInterfaceProgressListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceProgressListener(uniffiFree, uniffiClone, onProgress), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "log")
internal open class UniffiVTableCallbackInterfaceLogger(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var log: UniffiCallbackInterfaceLoggerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        log: UniffiCallbackInterfaceLoggerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceLogger(uniffiFree, uniffiClone, log), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChange")
internal open class UniffiVTableCallbackInterfaceQrCodeListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChange: UniffiCallbackInterfaceQrCodeListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChange: UniffiCallbackInterfaceQrCodeListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceQrCodeListener(uniffiFree, uniffiClone, onChange), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChange")
internal open class UniffiVTableCallbackInterfaceSasListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChange: UniffiCallbackInterfaceSasListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChange: UniffiCallbackInterfaceSasListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceSasListener(uniffiFree, uniffiClone, onChange), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChange")
internal open class UniffiVTableCallbackInterfaceVerificationRequestListener(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChange: UniffiCallbackInterfaceVerificationRequestListenerMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChange: UniffiCallbackInterfaceVerificationRequestListenerMethod0? = null,
    ) : UniffiVTableCallbackInterfaceVerificationRequestListener(uniffiFree, uniffiClone, onChange), Structure.ByValue
}

/** The Logger trampoline setLogger needs, in the form of the other four. */
internal object uniffiCallbackInterfaceLogger {
    /**
     * Looks the object up without removing it, since the handle stays valid after the call. The
     * result is Unit, so the second lambda writes nothing back.
     */
    internal object log : UniffiCallbackInterfaceLoggerMethod0 {
        override fun callback(uniffiHandle: Long, logLine: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeLogger.handleMap.get(uniffiHandle)
            uniffiTraitInterfaceCall(uniffiCallStatus, { uniffiObj.log(FfiConverterString.lift(logLine)) }, { _: Unit -> })
        }
    }

    /**
     * Drops the handle from the map, so any later lookup of it throws.
     */
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeLogger.handleMap.remove(handle)
        }
    }

    /**
     * Gives the native side its own handle to the same Logger, which it frees separately.
     */
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long = FfiConverterTypeLogger.handleMap.clone(handle)
    }

    /**
     * Keeping the structure in a field keeps it and its callbacks strongly reachable for as long
     * as the native side may call them.
     */
    internal var vtable = UniffiVTableCallbackInterfaceLogger.UniffiByValue(uniffiFree, uniffiClone, log)

    /**
     * Passes the vtable to the native library so it can call into the Logger callbacks.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_sdk_crypto_ffi_fn_init_callback_vtable_logger(vtable)
    }
}
