// Stands for Glide's WebP integration under the minified names the wallpaper tab uses (x4.j = WebpDrawable,
// x4.k_2 = WebpDrawableTransformation): hands on to the WebP stand-in in com.bumptech.glide.integration.webp.
package x4

typealias j = com.bumptech.glide.integration.webp.decoder.WebpDrawable
typealias k_2 = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
