// Stand-in for Glide's WebP integration (com.bumptech.glide.integration.webp, not served): the
// drawable of an animated WebP. Without the integration Glide decodes WebP through the platform as
// a still bitmap, so this type only carries the transformation registered for it.
package com.bumptech.glide.integration.webp.decoder

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

open class WebpDrawable(resources: Resources, bitmap: Bitmap) : BitmapDrawable(resources, bitmap)
