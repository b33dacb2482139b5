/*
 * Loads an image from a source map, using default load options when none are given, and records
 * its intrinsic size before returning it.
 */
package unnamed

import expo.modules.image.Image
import expo.modules.image.records.ImageLoadOptions
import expo.modules.image.records.SourceMap

internal class ImageLoadCoroutine(
	private val owner: ImageLoaderBridge
) {
	suspend operator fun invoke(arguments: Array<Any?>): Image {
		val options = arguments[1] as ImageLoadOptions?
		val source = arguments[0] as SourceMap
		val image = ImageSourceLoader(owner.appContext(), source, options ?: ImageLoadOptions()).load()
		// A source without a URI is recorded under an empty string.
		owner.recordImageSize(image.ref.intrinsicWidth, image.ref.intrinsicHeight, source.uri ?: "")
		return image
	}
}
