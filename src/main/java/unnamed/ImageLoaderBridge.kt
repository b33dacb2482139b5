/*
 * Defines an Expo module named ExpoImage with one function, loadAsync. It turns its JS arguments
 * into a SourceMap and optional ImageLoadOptions, loads the image by running ImageLoadCoroutine to
 * completion, and returns the drawable's intrinsic width and height. recordImageSize keeps sizes
 * by uri in a concurrent map, so writers on other threads need no lock.
 */
package unnamed

import android.graphics.Color
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking

/**
 * expo-image's module: loadAsync loads a source as an Image with its options (maxWidth, maxHeight, tintColor: a number or
 * a colour string) and records its intrinsic size under the uri.
 */
class ImageLoaderBridge : Module() {
    val imageSizes = ConcurrentHashMap<String, Pair<Int, Int>>()

    fun recordImageSize(width: Int, height: Int, uri: String) {
        imageSizes[uri] = width to height
    }

    override fun definition(): ModuleDefinitionData {
        val builder = ModuleDefinitionBuilder(this)
        builder.Name("ExpoImage")
        builder.Function("loadAsync") { arguments: Array<Any?> ->
            @Suppress("UNCHECKED_CAST")
            val source = SourceMap((arguments[0] as Map<String, *>)["uri"] as String?)
            // The options map is optional; when it is absent, options stays null.
            val options = (arguments.getOrNull(1) as Map<*, *>?)?.let {
                val tint = it["tintColor"]
                // A missing maxWidth or maxHeight becomes -1. A string tint goes through
                // Color.parseColor, so "#FF0000" gives 0xFFFF0000. A number goes through Long, so
                // 4294901760 wraps to that same ARGB int.
                ImageLoadOptions((it["maxWidth"] as Number?)?.toInt() ?: -1, (it["maxHeight"] as Number?)?.toInt() ?: -1,
                    if (tint is String) Color.parseColor(tint) else (tint as Number?)?.toLong()?.toInt())
            }
            // runBlocking holds the calling thread until the load finishes.
            val image = runBlocking { ImageLoadCoroutine(this@ImageLoaderBridge)(arrayOf(source, options)) }
            // A drawable with no intrinsic size reports -1 for it.
            mapOf("width" to image.ref.intrinsicWidth, "height" to image.ref.intrinsicHeight)
        }
        return builder.buildModule()
    }
}
