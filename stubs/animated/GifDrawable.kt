// Stands for Glide's WebP integration classes (the animated drawable and its transformation) under
// the names the banner views use; hands on to the WebP stand-in in
// com.bumptech.glide.integration.webp.decoder.
package animated

typealias GifDrawable = com.bumptech.glide.integration.webp.decoder.WebpDrawable
typealias GifDrawableTarget = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
