// Stands for Glide's CenterInside transformation under the name the small banner view uses for the
// animated loading placeholder (hands on to the real Glide class).
package transforms

typealias ImageTransformation = com.bumptech.glide.load.resource.bitmap.CenterInside
