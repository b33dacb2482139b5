/*
 * Supplies the camera's filter choices and turns a built-in filter id into a ColorMatrix.
 * loadFilterOptions first fills filterCache on the IO dispatcher, then returns the fixed built-in
 * options followed by one option per cached custom filter. buildColorMatrix returns null for none
 * and look- ids; for any other id it combines that id's saturation, contrast and warmth.
 */
package unnamed

import android.content.Context
import android.graphics.ColorMatrix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageFilterManager(@JvmField val context: Context) {

    @JvmField
    val filterCache = mutableMapOf<String, CustomFilter>()

    /**
     * Load available filters - built-in and user-generated
     */
    suspend fun loadFilterOptions(): List<FilterOption> {
        withContext(Dispatchers.IO) { loadCustomFilters() }

        val builtIn = listOf(
            FilterOption("none", "Original", "الأصلي"),
            FilterOption("vivid", "Vivid", "زاهي"),
            FilterOption("warm", "Warm", "دافئ"),
            FilterOption("cool", "Cool", "بارد"),
            FilterOption("chrome", "Chrome", "كروم"),
            FilterOption("fade", "Fade", "باهت"),
            FilterOption("instant", "Instant", "فوري"),
            FilterOption("process", "Process", "معالج"),
            FilterOption("transfer", "Transfer", "منقول"),
            FilterOption("mono", "Mono", "أحادي"),
            FilterOption("tonal", "Tonal", "متدرج"),
            FilterOption("noir", "Noir", "داكن")
        )

        // Copying inside the lock gives a snapshot, so the returned list does not change when the
        // cache changes later.
        val merged = synchronized(filterCache) {
            filterCache.values.map { FilterOption(it.id, it.name, it.arabicName) }
        }

        // Built-ins always come first, in the listed order, followed by the cached filters.
        return builtIn + merged
    }

    /** Loads the looks of assets/looks into filterCache once (CameraTaskLambda's body 0). */
    fun loadCustomFilters() {
        CameraTaskLambda(this, null, 0).invokeSuspend(Unit)
    }

    companion object {
        /**
         * Build ColorMatrix from adjustment values
         */
        @JvmStatic
        fun buildColorMatrix(imageFilterManager: ImageFilterManager, s: String): ColorMatrix? = when {
            // Any id starting with look-, like none, gets no matrix.
            s == "none" || s.startsWith("look-") -> null

            else -> {
                // Ids not listed here, such as warm or cool, keep saturation 1.0.
                val saturate = when (s) {
                    "mono" -> 0.0f
                    "vivid" -> 1.25f
                    "noir" -> 0.0f
                    "chrome" -> 1.25f
                    "fade" -> 0.6f
                    "tonal" -> 0.0f
                    "process" -> 1.25f
                    else -> 1.0f
                }

                val contrast = when (s) {
                    "mono" -> 1.05f
                    "vivid" -> 1.05f
                    "noir" -> 1.2f
                    "chrome" -> 1.2f
                    "fade" -> 0.85f
                    "tonal" -> 0.95f
                    "process" -> 1.05f
                    "instant" -> 0.85f
                    else -> 1.05f
                }

                val warmth = when (s) {
                    "warm" -> 10.0f
                    "transfer" -> 10.0f
                    "cool" -> -10.0f
                    "instant" -> 10.0f
                    "process" -> -10.0f
                    else -> 0.0f
                }

                // This offset keeps mid-gray fixed under contrast scaling: contrast 1.2 gives
                // 128*(1-1.2) = -25.6, and 128*1.2 - 25.6 = 128.
                val c = 128f * (1f - contrast)

                val support = ColorMatrix()
                support.setSaturation(saturate)

                // Warmth is added to the red offset and subtracted from the blue one. For warm,
                // contrast 1.05 gives c = -6.4, so red is offset by 3.6 and blue by -16.4.
                val matrix = ColorMatrix(
                    floatArrayOf(
                        contrast, 0f, 0f, 0f, c + warmth,
                        0f, contrast, 0f, 0f, c,
                        0f, 0f, contrast, 0f, c - warmth,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
                // postConcat applies the contrast and warmth matrix after the saturation step. For
                // mono, saturation 0 turns colours gray before contrast 1.05 is applied.
                support.postConcat(matrix)

                support
            }
        }
    }

}
