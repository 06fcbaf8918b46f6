/*
 * A Glide bitmap transformation that stamps a watermark resource onto loaded images through
 * WatermarkRenderer, using fixed margins of 29 and 50.
 */
package app.download

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class WatermarkTransformation(
    context: Context,
    private val resourceId: Int
) : BitmapTransformation() {

    companion object {
        private val ID_BYTES = "WatermarkTransformation".toByteArray(Key.CHARSET)
    }

    private val marginLeft = 29
    private val marginBottom = 50
    /**
     * Only the application context is kept, so the transformation does not hold on to the context
     * it was given.
     */
    private val appContext = context.applicationContext
    /**
     * Holds resourceId and both margins. The disk cache key, equals and hashCode all derive from
     * it, so instances with the same resource share cached results. Any new option that changes
     * the output must be added here.
     */
    private val cacheKey = "WatermarkTransformation-$resourceId-${marginLeft}-$marginBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(cacheKey.toByteArray(Key.CHARSET))
    }

    /**
     * The pool, outWidth and outHeight are not used; the output has the input's size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return WatermarkRenderer.applyWatermark(
            context = appContext,
            source = toTransform,
            resourceId = resourceId,
            marginLeft = marginLeft,
            marginBottom = marginBottom
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is WatermarkTransformation && other.cacheKey == cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

}
