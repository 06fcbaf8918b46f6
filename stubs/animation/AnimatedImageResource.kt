// Stands for Glide's WebP integration classes (the animated drawable and its transformation) under
// the names the small banner view uses; hands on to the WebP stand-in in
// com.bumptech.glide.integration.webp.decoder.
package animation

typealias AnimatedImageResource = com.bumptech.glide.integration.webp.decoder.WebpDrawable
typealias AnimatedImageTransformation = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
