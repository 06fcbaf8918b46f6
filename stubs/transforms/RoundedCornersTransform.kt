// Glide's RoundedCorners transformation (corner radius in px) under the name the music details view uses.
package transforms

typealias RoundedCornersTransform = com.bumptech.glide.load.resource.bitmap.RoundedCorners
