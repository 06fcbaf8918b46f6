// Stands for Glide's CenterInside transformation under the name the banner views use for the
// animated loading placeholder (hands on to the real Glide class).
package transform

typealias RequestOptionsHolder = com.bumptech.glide.load.resource.bitmap.CenterInside
