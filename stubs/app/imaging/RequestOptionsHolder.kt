// Stands for Glide's CenterInside transformation under the name the list cells use for the animated
// loading image (app.imaging.RequestOptionsHolder, the same as H4.j).
package app.imaging

typealias RequestOptionsHolder = H4.j
