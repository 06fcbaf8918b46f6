// Glide's CenterInside transformation under the name the loading dialog uses for the animated
// progress image (as AiFragment does with H4.j).
package imaging

typealias RequestOptionsHolder = com.bumptech.glide.load.resource.bitmap.CenterInside
