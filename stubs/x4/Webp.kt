// Glide's WebP integration classes under the minified names the app code uses (x4.j = WebpDrawable,
// x4.k_2 = WebpDrawableTransformation): the AI tab's animated loading image.
package x4

typealias j = com.bumptech.glide.integration.webp.decoder.WebpDrawable
typealias k_2 = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
