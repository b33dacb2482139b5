/*
 * Registers an Expo module named ExpoClipboard whose setImageAsync blocks the calling thread while
 * ClipboardImageCoroutine runs on the first argument and the parsed options. clipDataFromImage
 * turns base64 text into a PNG in a cache folder and wraps a FileProvider content URI for it in
 * ClipData.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.core.content.FileProvider
import expo.modules.clipboard.SetImageOptions
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking

/** expo-clipboard's module: setImageAsync puts an image JS gives as base64 on the clipboard. */
class ClipboardBridge : Module() {
    /**
     * The getter recreates the .clipboard folder on every read, so a cleared cache does not stop
     * later writes.
     */
    val imageCacheDir: File
        get() = File(reactContext().cacheDir, ".clipboard").apply { mkdirs() }

    fun reactContext(): Context = appContext().reactContext

    fun clipboardManager(): ClipboardManager =
        reactContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override fun definition(): ModuleDefinitionData {
        val builder = ModuleDefinitionBuilder(this)
        builder.Name("ExpoClipboard")
        builder.Function("setImageAsync") { arguments: Array<Any?> ->
            @Suppress("UNCHECKED_CAST")
            val options = SetImageOptions.fromMap(arguments.getOrNull(1) as Map<String, *>?)
            runBlocking { ClipboardImageCoroutine(this@ClipboardBridge)(arrayOf(arguments[0], options)) }
        }
        return builder.buildModule()
    }
}

/** The image of a base64 text (a data URI or bare), written as PNG to the cache and shared by content URI. */
fun clipDataFromImage(context: Context, base64Image: String, cacheDir: File): ClipData {
    val bytes = try {
        // substringAfter returns the whole text when "base64," is absent, so both data URIs and
        // bare base64 decode.
        Base64.decode(base64Image.substringAfter("base64,"), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        throw CodedException("ERR_INVALID_IMAGE", "Invalid base64 image", e)
    }
    // decodeByteArray gives null for bytes that are no image, reported with the same error code as
    // bad base64.
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        ?: throw CodedException("ERR_INVALID_IMAGE", "Invalid base64 image", null)
    val file = File(cacheDir, "copied-image-${System.currentTimeMillis()}.png")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The authority must match a FileProvider declared for this package, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".ClipboardFileProvider", file)
    return ClipData.newUri(context.contentResolver, "image", uri)
}
