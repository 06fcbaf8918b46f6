// Stands for Glide's WebP integration drawable under the name the list cells use (app.ads3.GifDrawable,
// GifDrawableTarget = its transformation): hands on to the WebP stand-in in com.bumptech.glide.integration.webp.
package app.ads3

typealias GifDrawable = com.bumptech.glide.integration.webp.decoder.WebpDrawable
typealias GifDrawableTarget = com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
