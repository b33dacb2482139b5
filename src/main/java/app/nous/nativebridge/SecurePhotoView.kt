/*
 * Shows a base64-encoded image on a SurfaceView marked secure, drawing straight onto its canvas.
 * Setters for data, backdrop and fill store their value and redraw. Surface callbacks redraw when
 * the surface appears or changes size, and draw returns early while no valid surface exists.
 */
package app.nous.nativebridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.util.Base64
import android.view.SurfaceHolder
import android.view.SurfaceView
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView

class SecurePhotoView(
    context: Context,
    appContext: AppContext,
) : ExpoView(context, appContext), SurfaceHolder.Callback {
    /**
     * A secure surface asks the system to keep its contents out of screenshots and non-secure
     * displays.
     */
    private val surface = SurfaceView(context).apply {
        setSecure(true)
    }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var bitmap: Bitmap? = null
    private var fill = false
    private var backdrop = Color.BLACK

    init {
        surface.holder.addCallback(this)
        addView(surface)
    }

    /**
     * The only child is sized to fill this view exactly.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        surface.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
        surface.layout(0, 0, width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        draw()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        draw()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) = Unit

    fun setBackdrop(value: String?) {
        // A null or unparsable color falls back to black.
        backdrop = runCatching { Color.parseColor(value.orEmpty()) }.getOrDefault(Color.BLACK)
        draw()
    }

    fun setData(data: String?) {
        // The previous bitmap is recycled first; null or undecodable data leaves only the
        // backdrop.
        bitmap?.recycle()
        bitmap = data?.let(::decode)
        draw()
    }

    fun setFill(value: Boolean) {
        fill = value
        draw()
    }

    private fun decode(data: String): Bitmap? =
        runCatching {
            // Takes a data URL or bare base64, since substringAfter returns the whole string when
            // "base64," is absent.
            val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            // Picks the smallest power of two for which the longer side / (2 × sample) is under
            // 1600. A 5000 px side gives sample 2; 3000 px gives 1.
            val sample = generateSequence(1) { value ->
                value * 2
            }.first { value ->
                maxOf(bounds.outWidth, bounds.outHeight) / (value * 2) < 1_600
            }
            BitmapFactory.decodeByteArray(
                bytes,
                0,
                bytes.size,
                BitmapFactory.Options().apply { inSampleSize = sample },
            )
        }.getOrNull()

    private fun draw() {
        val holder = surface.holder
        if (!holder.surface.isValid) return
        val canvas = holder.lockCanvas() ?: return
        try {
            canvas.drawColor(backdrop)
            // Returning here still runs finally, which posts the backdrop-only frame.
            val image = bitmap ?: return
            // Fill uses the larger ratio, so the image covers the surface and is cropped;
            // otherwise the smaller ratio fits it whole, centered.
            val scale = if (fill) {
                maxOf(
                    canvas.width / image.width.toFloat(),
                    canvas.height / image.height.toFloat(),
                )
            } else {
                minOf(
                    canvas.width / image.width.toFloat(),
                    canvas.height / image.height.toFloat(),
                )
            }
            val width = image.width * scale
            val height = image.height * scale
            val left = (canvas.width - width) / 2f
            val top = (canvas.height - height) / 2f
            canvas.drawBitmap(image, null, android.graphics.RectF(left, top, left + width, top + height), paint)
        } finally {
            holder.unlockCanvasAndPost(canvas)
        }
    }
}
