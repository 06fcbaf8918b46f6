// Glide's RoundedCorners transformation (corner radius in px) under the name the kit preview dialog uses.
package app.image

typealias RoundedCornersTransform = com.bumptech.glide.load.resource.bitmap.RoundedCorners
