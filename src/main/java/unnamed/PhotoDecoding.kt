package unnamed

import android.graphics.ImageDecoder
import android.graphics.Matrix

/** Decodes at most maxDimension on the longer side, keeping the aspect; smaller photos keep their size. */
class TargetSizeListener(private val maxDimension: Int) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        val width = info.size.width
        val height = info.size.height
        val longer = maxOf(width, height)
        if (longer > maxDimension) {
            val scale = maxDimension.toFloat() / longer
            decoder.setTargetSize(
                (width * scale).toInt().coerceAtLeast(1),
                (height * scale).toInt().coerceAtLeast(1)
            )
        }
    }
}

/** Sets matrix to the transform that shows a photo upright for its EXIF orientation (1..8); others leave it as is. */
fun setExifOrientation(matrix: Matrix, orientation: Int) {
    when (orientation) {
        2 -> matrix.setScale(-1f, 1f)
        3 -> matrix.setRotate(180f)
        4 -> matrix.setScale(1f, -1f)
        5 -> {
            matrix.setRotate(90f)
            matrix.postScale(-1f, 1f)
        }
        6 -> matrix.setRotate(90f)
        7 -> {
            matrix.setRotate(-90f)
            matrix.postScale(-1f, 1f)
        }
        8 -> matrix.setRotate(-90f)
    }
}
