// Renamed helpers of the Kotlin runtime and kotlinx-coroutines that the voice polish and its helper classes call;
// each hands on to the library.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive

/** Kotlin's require: a failed requirement throws IllegalArgumentException with the message. */
object ToastUtils {
    @JvmStatic
    fun reportFailure(message: String): Nothing = throw IllegalArgumentException(message)
}

/** kotlinx-coroutines' dispatchers. */
object DispatcherProvider {
    @JvmField
    val background: CoroutineContext = Dispatchers.Default
}

/** kotlinx-coroutines' ensureActive: throws the cancellation of a cancelled job. */
object CoroutineContextHolder {
    @JvmStatic
    fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

object RoundingUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}

/** Kotlin's NoWhenBranchMatchedException. */
object NoBranchError {
    @JvmStatic
    fun raise(): Nothing = throw NoWhenBranchMatchedException()
}

object ListBuilders {
    @JvmStatic
    fun <T> listOf(items: Array<T>): List<T> = items.asList()
}

object Clamping {
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}

object CharsetConstants {
    @JvmField
    val UTF_8 = Charsets.UTF_8
}

object ArrayCopies {
    @JvmStatic
    fun copyOfRange(bytes: ByteArray, from: Int, to: Int): ByteArray = bytes.copyOfRange(from, to)
}
