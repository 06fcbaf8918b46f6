// Glide's animated-image drawable and its transformation under the names the loading dialog uses
// (the progress image is a WebP animation: the WebP integration's classes, see
// com.bumptech.glide.integration.webp.decoder).
package drawable

typealias GifDrawable = com.bumptech.glide.integration.webp.decoder.WebpDrawable
typealias GifDrawableTarget = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
