// Glide's CenterCrop transformation under the name the kit preview dialog uses.
package app.image

typealias CenterCropTransform = com.bumptech.glide.load.resource.bitmap.CenterCrop
