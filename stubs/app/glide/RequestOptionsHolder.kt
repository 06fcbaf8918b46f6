// Stands for Glide's CenterInside transformation under the name the my-wallpapers pages use for the
// animated loading image (app.glide.RequestOptionsHolder, the same as H4.j).
package app.glide

typealias RequestOptionsHolder = H4.j
