/*
 * Draws a drawable-resource watermark onto the bottom-left of a copy of a bitmap, caching decoded
 * watermarks by resource id across calls.
 */
package app.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import java.util.HashMap
import util.DimensionUtils

object WatermarkRenderer {

    private val bitmapCache = HashMap<Int, Bitmap>()

    fun applyWatermark(
        context: Context,
        source: Bitmap,
        resourceId: Int,
        marginLeft: Int,
        marginBottom: Int,
    ): Bitmap {
        // 缓存中的水印已被回收时重新解码
        val watermark = synchronized(this) {
            // Lookup and decode share one lock on this object. If decoding throws or yields null,
            // nothing is cached and the source is returned without a watermark.
            bitmapCache[resourceId]?.takeIf { !it.isRecycled }
                ?: runCatching {
                    BitmapFactory.decodeResource(context.applicationContext.resources, resourceId)
                }.getOrNull()?.also { bitmapCache[resourceId] = it }
        } ?: return source

        if (source.isRecycled) return source

        // The source is drawn into a new ARGB_8888 bitmap of the same size and is not changed
        // itself. Without memory for the copy, the source is returned.
        val result = try {
            Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            return source
        }

        val canvas = Canvas(result)
        canvas.drawBitmap(source, 0f, 0f, null)

        val finalX = DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, marginLeft).toInt().toFloat()
        // Both margins go through DimensionUtils with COMPLEX_UNIT_DIP and are truncated. The
        // watermark's bottom edge sits that margin above the source's bottom: height 1000,
        // watermark 80 and a converted margin of 150 give y = 770.
        val finalY = source.height - watermark.height.toFloat() - DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, marginBottom).toInt()
        canvas.drawBitmap(watermark, finalX, finalY, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }
}
