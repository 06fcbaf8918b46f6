// Glide's bitmap transformation under the minified name the app code uses (h_2 = CenterCrop, the
// wallpaper preview decoded to the screen size); hands on to the real Glide class.
package H4

class h_2 : com.bumptech.glide.load.resource.bitmap.CenterCrop()
