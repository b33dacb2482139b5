/*
 * Turns an encoded photo into a JPEG with the user's edits applied, either as a small preview or
 * as a larger export. The renderer decodes the photo at a bounded size and rotates it. It then
 * picks a source window from the aspect ratio, zoom and pan, or from an explicit crop, and draws
 * that window scaled onto a white canvas through an optional colour matrix. "look-" looks also get
 * a 3D LUT pass. Every intermediate bitmap is recycled in a finally block, and renderPhotoLook
 * supplies the coroutine scope that render and applyLut need for cancellation checks.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.ExifInterface
import android.os.Build
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class PhotoLookRenderer(
    private val isPreview: Boolean,
    private val lookRepo: ImageFilterManager,
    private val edits: EditParams,
    private val photo: EncodedImage
) {
    suspend fun CoroutineScope.render(): EncodedImage {
        // An export with all-default edits and at most 4 MiB of data is returned untouched,
        // skipping decode and re-encode.
        if (!isPreview &&
            edits == EditParams(null, 0, 1f, 0f, 0f, "none", null) &&
            photo.bytes.size <= 4_194_304
        ) return photo

        val maxDimension = if (isPreview) 720 else 2_560
        val decoded = decodeBitmap(photo.bytes, maxDimension)

        var output: Bitmap? = null
        var rotatedBitmap: Bitmap? = null

        try {
            // Rotation counts quarter turns. A negative count stays negative after %, so -1
            // rotates by -90 degrees.
            val rotated = if (edits.rotation % 4 == 0) {
                decoded
            } else {
                val matrix = Matrix().apply {
                    setRotate(edits.rotation % 4 * 90f)
                }
                Bitmap.createBitmap(
                    decoded,
                    0,
                    0,
                    decoded.width,
                    decoded.height,
                    matrix,
                    true
                )
            }
            rotatedBitmap = rotated

            // Without a fixed ratio, the rotated bitmap's own ratio is used. Clamping keeps
            // extreme ratios within 1:5 and 5:1.
            val aspectRatio = (edits.aspectRatio ?: (rotated.width.toFloat() / rotated.height))
                .coerceIn(0.2f, 5f)
            val zoom = edits.zoom.coerceIn(1f, 6f)
            val baseWidth = rotated.width.toFloat()
            val baseHeight = rotated.height.toFloat()
            val cropWidth: Float
            val cropHeight: Float
            // The largest window of the target ratio that fits is taken. For a 2000x1000 image at
            // ratio 1, that is 1000x1000; at zoom 2 the visible part is 500x500.
            if (baseWidth / baseHeight > aspectRatio) {
                cropWidth = baseHeight * aspectRatio
                cropHeight = cropWidth / aspectRatio
            } else {
                cropWidth = baseWidth
                cropHeight = cropWidth / aspectRatio
            }
            val visualWidth = cropWidth / zoom
            val visualHeight = cropHeight / zoom
            // Pan moves the centre by up to half the slack. With offsetX 1 in the example, centerX
            // = 1000 + (2000 - 500) / 2 = 1750, so the window spans 1500..2000.
            val centerX = baseWidth / 2f +
                    ((baseWidth - visualWidth) * edits.offsetX.coerceIn(-1f, 1f) / 2f)
            val centerY = baseHeight / 2f +
                    ((baseHeight - visualHeight) * edits.offsetY.coerceIn(-1f, 1f) / 2f)

            // Each edge is clamped so the rectangle never leaves the rotated bitmap.
            var source = Rect(
                (centerX - visualWidth / 2f).roundToInt().coerceAtLeast(0),
                (centerY - visualHeight / 2f).roundToInt().coerceAtLeast(0),
                (centerX + visualWidth / 2f).roundToInt().coerceAtMost(rotated.width),
                (centerY + visualHeight / 2f).roundToInt().coerceAtMost(rotated.height)
            )

            // An explicit crop given as fractions (left, top, right, bottom) overrides the zoom/pan window.
            edits.crop
                ?.takeIf { it.size == 4 }
                ?.let { crop ->
                    val l = (crop[0].coerceIn(0f, 0.9f) * rotated.width).roundToInt()
                    // Left and top are capped at 0.9, and right and bottom are forced past them,
                    // so the rectangle is at least one pixel wide and tall.
                    val t = (crop[1].coerceIn(0f, 0.9f) * rotated.height).roundToInt()
                    val r = (crop[2].coerceIn(0f, 1f) * rotated.width).roundToInt()
                        .coerceAtLeast(l + 1)
                    val b = (crop[3].coerceIn(0f, 1f) * rotated.height).roundToInt()
                        .coerceAtLeast(t + 1)
                    source = Rect(l, t, r, b)
                }

            // The scale only shrinks, never enlarges. For a 1500x500 source in preview, 720 / 1500
            // = 0.48 gives a 720x240 output.
            val exportScale =
                (maxDimension.toFloat() / maxOf(source.width(), source.height()).coerceAtLeast(1))
                    .coerceAtMost(1f)
            val outputWidth = (source.width() * exportScale).roundToInt().coerceAtLeast(1)
            val outputHeight = (source.height() * exportScale).roundToInt().coerceAtLeast(1)
            val filtered = Bitmap.createBitmap(
                outputWidth,
                outputHeight,
                Bitmap.Config.ARGB_8888
            ).also { output = it }

            // A white fill means any transparent pixels become white rather than black in the
            // JPEG.
            val canvas = Canvas(filtered).apply { drawColor(Color.WHITE) }
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
                // A null matrix from buildColorMatrix leaves the paint unfiltered.
                colorFilter = ImageFilterManager.buildColorMatrix(lookRepo, edits.look)?.let(::ColorMatrixColorFilter)
            }
            canvas.drawBitmap(rotated, source, Rect(0, 0, filtered.width, filtered.height), paint)

            // The LUT runs after the colour matrix, on the already-scaled pixels. Custom filters
            // are loaded off the main thread first, and the cache is read under its own lock. A
            // missing entry aborts the render.
            if (edits.look.startsWith("look-")) {
                withContext(Dispatchers.IO) {
                    lookRepo.loadCustomFilters()
                }
                val look = synchronized(lookRepo.filterCache) {
                    lookRepo.filterCache[edits.look]
                } ?: throw IllegalStateException("Photo look unavailable.")
                applyLut(filtered, look.lut)
            }

            val encoded = ByteArrayOutputStream()
            val quality = if (isPreview) 82 else 88
            if (!filtered.compress(
                    Bitmap.CompressFormat.JPEG,
                    quality,
                    encoded
                )
            ) throw IllegalStateException("Could not encode the photo.")

            return EncodedImage("image/jpeg", encoded.toByteArray())
        } finally {
            // output is recycled only after compress has finished with it. rotatedBitmap is
            // recycled only when createBitmap produced a separate bitmap, so decoded is never
            // recycled twice.
            output?.recycle()
            if (rotatedBitmap !== decoded) rotatedBitmap?.recycle()
            decoded.recycle()
        }
    }

    private fun decodeBitmap(bytes: ByteArray, maxDimension: Int): Bitmap {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On newer platforms, ImageDecoder reads the bytes and handles sizing through
            // TargetSizeListener.
            return ImageDecoder.decodeBitmap(
                ImageDecoder.createSource(ByteBuffer.wrap(bytes)),
                TargetSizeListener(maxDimension)
            )
        }

        // This first pass reads only the dimensions, without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        // Double the sample size while the halved longer side still reaches maxDimension.
        var sampleSize = 1
        // With a long side of 5000 and a limit of 720: 2500 and 1250 pass, 625 fails, so the
        // sample size ends at 4. With a limit of 2560 it stays 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxDimension) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val sampled = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: throw IllegalStateException("Unsupported photo.")

        // Unreadable EXIF data falls back to orientation 1, which needs no change.
        val orientation = runCatching {
            ExifInterface(ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        }.getOrDefault(1)
        val matrix = Matrix()
        setExifOrientation(matrix, orientation)
        if (orientation !in 2..8) return sampled

        // If the transform fails, the sampled bitmap is freed before rethrowing.
        val oriented = try {
            Bitmap.createBitmap(sampled, 0, 0, sampled.width, sampled.height, matrix, true)
        } catch (e: Throwable) {
            sampled.recycle()
            throw e
        }
        // createBitmap may hand back the same instance, and that one must not be recycled.
        if (oriented !== sampled) sampled.recycle()
        return oriented
    }

    private suspend fun CoroutineScope.applyLut(bitmap: Bitmap, lut: Lut3D) {
        // The whole image is copied into one array, so memory grows with output size, at most the
        // export limit squared.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Checking cancellation every 8192 pixels lets a cancelled render stop without paying for
        // a check on each pixel.
        repeat(pixels.size) { index ->
            if (index % 8_192 == 0) ensureActive()
            val color = pixels[index]
            val maxIndex = lut.size - 1
            // Channels map onto cube indices. For a size-33 LUT, 255 maps to 32 and 128 maps to
            // about 16.06, which interpolates between 16 and 17 with weight 0.06.
            val rr = (color ushr 16 and 0xff) / 255f * maxIndex
            val gg = (color ushr 8 and 0xff) / 255f * maxIndex
            val bb = (color and 0xff) / 255f * maxIndex
            val r0 = rr.toInt()
            val g0 = gg.toInt()
            val b0 = bb.toInt()
            // Clamping the upper neighbour keeps the top value (255) inside the cube.
            val r1 = (r0 + 1).coerceAtMost(maxIndex)
            val g1 = (g0 + 1).coerceAtMost(maxIndex)
            val b1 = (b0 + 1).coerceAtMost(maxIndex)
            val tr = rr - r0
            val tg = gg - g0
            val tb = bb - b0

            // Trilinear interpolation of one output channel between the eight surrounding cube entries.
            fun sample(channel: Int): Int {
                // Entries are stored with blue outermost and red varying fastest, three floats per
                // entry. Channel 0 is red.
                fun value(b: Int, g: Int, r: Int): Float =
                    lut.values[(((b * lut.size + g) * lut.size + r) * 3) + channel]
                val c00 = value(b0, g0, r0) * (1f - tr) + value(b0, g0, r1) * tr
                val c10 = value(b0, g1, r0) * (1f - tr) + value(b0, g1, r1) * tr
                val c01 = value(b1, g0, r0) * (1f - tr) + value(b1, g0, r1) * tr
                val c11 = value(b1, g1, r0) * (1f - tr) + value(b1, g1, r1) * tr
                val c0 = c00 * (1f - tg) + c10 * tg
                val c1 = c01 * (1f - tg) + c11 * tg
                // The result is clamped to 0..1, and adding 0.5 before truncation rounds it to the
                // nearest byte.
                return (((c0 * (1f - tb) + c1 * tb).coerceIn(0f, 1f) * 255f + 0.5f).toInt())
            }

            // Keep the source alpha, replace the colour channels.
            pixels[index] = (color and 0xffffff.inv()) or (sample(0) shl 16) or (sample(1) shl 8) or sample(2)
        }
        // Pixels are written back into the same bitmap that compress later encodes.
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

}

/** Renders the edits onto the photo: a preview (720 px, quality 82) or an export (2560 px, quality 88). */
internal suspend fun renderPhotoLook(
    isPreview: Boolean,
    edits: EditParams,
    photo: EncodedImage,
    lookRepo: ImageFilterManager
): EncodedImage = coroutineScope {
    // coroutineScope provides the CoroutineScope receiver that render and applyLut need for
    // ensureActive.
    with(PhotoLookRenderer(isPreview, lookRepo, edits, photo)) { render() }
}
