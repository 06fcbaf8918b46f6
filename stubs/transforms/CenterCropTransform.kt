// Glide's CenterCrop transformation under the name the music details view uses.
package transforms

typealias CenterCropTransform = com.bumptech.glide.load.resource.bitmap.CenterCrop
