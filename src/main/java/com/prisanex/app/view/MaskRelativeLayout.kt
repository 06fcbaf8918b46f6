package com.prisanex.app.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout whose children show only where its mask is opaque (a DIY block's shape): with
 * [maskBitmap] set, the children are drawn, then the mask, scaled to the layout, keeps the pixels
 * under its opaque parts (DST_IN); without a mask it draws like a plain RelativeLayout.
 */
open class MaskRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    var maskBitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    init {
        // dispatchDraw must run for the mask even when the layout has no background.
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val mask = maskBitmap
        if (mask == null || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        canvas.drawBitmap(mask, null, Rect(0, 0, width, height), maskPaint)
        canvas.restoreToCount(layer)
    }

    /**
     * Draws the layout into a bitmap [scale] times its size, JPEG-compresses it at [quality] (0..1) and
     * hands the decoded result to [callback] (on the caller's thread). [finish] is the caller's flag for
     * a final capture; the capture is the same.
     */
    fun captureCanvasCompress(scale: Float, quality: Float, finish: Boolean, callback: (Bitmap?) -> Unit) {
        val w = maxOf(1, (width * scale).toInt())
        val h = maxOf(1, (height * scale).toInt())
        val bitmap = android.support.v4.media.session.b_2.j(this, w, h)
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, (quality * 100).toInt(), out)
        val bytes = out.toByteArray()
        callback(android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}
