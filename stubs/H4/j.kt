// Glide's bitmap transformations under the minified name the app code uses (j = CenterInside,
// for the animated loading indicator); hands on to the real Glide class.
package H4

class j : com.bumptech.glide.load.resource.bitmap.CenterInside()
