/*
 * Turns an image string into clip data using the module's image cache directory, optionally marks
 * it sensitive, and sets it as the primary clip, rethrowing failures as coded exceptions.
 */
package unnamed

import android.os.PersistableBundle
import expo.modules.clipboard.SetImageOptions
import expo.modules.kotlin.exception.CodedException

internal class ClipboardImageCoroutine(
	private val module: ClipboardBridge
) {
	suspend operator fun invoke(arguments: Array<Any?>) {
		val options = arguments[1] as SetImageOptions
		val content = arguments[0] as String
		try {
			val clipData = clipDataFromImage(module.reactContext(), content, module.imageCacheDir)
			// The flag must be set on the description before setPrimaryClip, or the clip placed on
			// the clipboard lacks it.
			if (options.isSensitive) {
				val description = clipData.description
				val extras = PersistableBundle()
				extras.putBoolean("android.content.extra.IS_SENSITIVE", true)
				description.extras = extras
			}
			module.clipboardManager().setPrimaryClip(clipData)
		} catch (e: Throwable) {
			e.printStackTrace()
			// Coded exceptions pass through unchanged, and any other error is wrapped with its
			// cause kept.
			throw if (e !is CodedException) ClipboardWriteException("Failed to save image into clipboard", e) else e
		}
	}
}
