package unnamed

import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking

/** expo-image's module: loadAsync loads a source as an Image and records its intrinsic size under the uri. */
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
            val image = runBlocking { ImageLoadCoroutine(this@ImageLoaderBridge)(arrayOf(source, arguments.getOrNull(1)?.let { ImageLoadOptions() })) }
            mapOf("width" to image.ref.intrinsicWidth, "height" to image.ref.intrinsicHeight)
        }
        return builder.buildModule()
    }
}
