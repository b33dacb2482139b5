/*
 * Parses edit settings from JSON, reads the image bytes from the URI, renders the edit on the
 * default dispatcher and writes the JPEG into a cache folder, returning its file URI. Old files
 * are pruned from that folder before each write.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.floatOrNull as float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.io.File
import java.security.MessageDigest
import java.util.UUID

internal class PhotoExportCoroutine(
  private val editor: ScreenProtectionController
) {
  suspend operator fun invoke(scope: Any?, args: Array<Any?>): String {
    val uri = args[0] as String
    val paramsJson = args[1] as String
    val cacheOnly = args[2] as Boolean
    val obj = Json.parseToJsonElement(paramsJson).jsonObject
    val params =
      EditParams(
        aspectRatio =
          run {
            val e = obj["aspect"] ?: return@run null
            // A JSON null or non-numeric aspect yields null; a numeric one must be finite and in
            // (0, 10], or the export fails.
            e.jsonPrimitive.float?.also { require(it.isFinite() && it > 0 && it <= 10f) }
          },
        rotation =
          run {
            val e = obj["turns"] ?: return@run 0
            val primitive = e.jsonPrimitive
            val value =
              try {
                primitive.long
              } catch (ignored: NumberFormatException) {
                null
              }
            // Non-integer turns, or values outside the Int range such as 3000000000, fall back to
            // 0.
            value?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt() ?: 0
          },
        zoom = ScreenProtectionController.readFloat(obj, "scale", 1f),
        offsetX = ScreenProtectionController.readFloat(obj, "panX", 0f),
        offsetY = ScreenProtectionController.readFloat(obj, "panY", 0f),
        look =
          run {
            val e = obj["effect"] ?: return@run "none"
            val primitive = e.jsonPrimitive
            (if (primitive is JsonNull) null else primitive.content) ?: "none"
          },
        crop =
          obj["area"]?.let { it as? JsonArray }?.map {
            // Each area entry must be a finite number; anything else throws and aborts the export.
            val value = requireNotNull(it.jsonPrimitive.float)
            require(value.isFinite())
            value
          }
      )
    val engine = editor.imageFilterManager
    val bytes = editor.readUriBytes(32 * 1024 * 1024, uri)
    val image =
      EncodedImage(
        mime = "image/jpeg",
        bytes = bytes
      )
    val output = withContext(Dispatchers.Default) { renderPhotoLook(cacheOnly, params, image, engine) }
    val dir = File(editor.getContext().cacheDir, "example-photo-editor").apply { mkdirs() }
    dir.listFiles()?.let { existing ->
      val limit = 24L * 60L * 60L * 1_000L
      // The limit is 86,400,000 ms, one day; every older file is deleted, previews and exports
      // alike.
      for (entry in existing.filter { System.currentTimeMillis() - it.lastModified() > limit }) {
        entry.delete()
      }
    }
    val name =
      if (cacheOnly) {
        // The first 8 digest bytes give 16 hex digits, so the same uri and params text always map
        // to the same preview name and overwrite it.
        val raw = MessageDigest.getInstance("SHA-256").digest("$uri$paramsJson".toByteArray())
        "preview-" + raw.take(8).joinToString("") { "%02x".format(it) }
      } else {
        UUID.randomUUID().toString()
      }
    dir.listFiles()?.let { existing ->
      // Keeps the twelve newest previews.
      val waste =
        existing
          .filter { it.name.startsWith("preview-") }
          .sortedWith(Comparator { o1, o2 -> o2.lastModified().compareTo(o1.lastModified()) })
      // The list is sorted newest first; this runs before the new file is written, so thirteen
      // previews can exist afterwards.
      for (overflow in waste.drop(12)) {
        overflow.delete()
      }
    }
    val dest = File(dir, "$name.jpg")
    dest.writeBytes(output.bytes)
    return Uri.fromFile(dest).toString()
  }
}
