// SpannedGridLayoutManager's SpanSize under the name CallbackDispatcher kind 3 uses.
package app.wallpaper.grid

typealias SpanSize = com.arasthel.spannedgridlayoutmanager.SpanSize
