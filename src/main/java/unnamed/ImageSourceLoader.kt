package unnamed

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Base64
import expo.modules.image.Image
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** expo-image: loads a source (a data URI, or a file or content URI) into an Image, off the main thread. */
class ImageSourceLoader(
    private val appContext: AppContext,
    private val source: SourceMap,
    private val options: ImageLoadOptions,
) {
    suspend fun load(): Image = withContext(Dispatchers.IO) {
        val uri = requireNotNull(source.uri) { "The image source has no uri." }
        val context = appContext.reactContext
        val bytes = if (uri.startsWith("data:")) {
            Base64.decode(uri.substringAfter("base64,"), Base64.DEFAULT)
        } else {
            requireNotNull(context.contentResolver.openInputStream(Uri.parse(uri))) { "Cannot open $uri" }.use { it.readBytes() }
        }
        val bitmap = requireNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)) { "Cannot decode the image at $uri" }
        Image(BitmapDrawable(context.resources, bitmap))
    }
}
