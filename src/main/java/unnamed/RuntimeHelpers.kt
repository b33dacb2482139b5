// Renamed helpers of the Kotlin runtime that the voice polish and its helper classes call;
// each hands on to the library.
package unnamed

import kotlin.math.roundToInt

object RoundingUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}

object ListBuilders {
    @JvmStatic
    fun <T> listOf(items: Array<T>): List<T> = items.asList()
}

object Clamping {
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}
