// Stand-in for Glide's WebP integration (com.bumptech.glide.integration.webp, not served): applies
// a bitmap transformation to a WebpDrawable's frame.
package com.bumptech.glide.integration.webp.decoder

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

class WebpDrawableTransformation(private val wrapped: Transformation<Bitmap>) : Transformation<WebpDrawable> {
    override fun transform(
        context: Context,
        resource: Resource<WebpDrawable>,
        outWidth: Int,
        outHeight: Int
    ): Resource<WebpDrawable> {
        // Transforms one still bitmap into a new drawable; Glide's real WebP integration keeps the
        // animation and applies the transformation to every frame.
        val frame = BitmapResource.obtain(resource.get().bitmap, Glide.get(context).bitmapPool) ?: return resource
        val transformed = wrapped.transform(context, frame, outWidth, outHeight)
        if (transformed == frame) return resource
        return SimpleResource(WebpDrawable(context.resources, transformed.get()))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = wrapped.updateDiskCacheKey(messageDigest)

    override fun equals(other: Any?) = other is WebpDrawableTransformation && other.wrapped == wrapped

    override fun hashCode() = wrapped.hashCode()
}
