package unnamed

import android.graphics.drawable.Drawable
import expo.modules.image.Image
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** expo-image: loads a source (a data URI, or a file or content URI) into an Image with the options, off the main thread. */
class ImageSourceLoader(
    private val appContext: AppContext,
    private val source: SourceMap,
    private val options: ImageLoadOptions,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun load(): Image {
        val uri = requireNotNull(source.uri) { "The image source has no uri." }
        val block = StageBlock(appContext.reactContext, uri, ObservableHolder(options), null, 5)
        return Image(withContext(Dispatchers.IO, block as suspend CoroutineScope.() -> Drawable))
    }
}
