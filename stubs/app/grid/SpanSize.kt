// SpannedGridLayoutManager's SpanSize under the name HomeCenterAdapter2 uses.
package app.grid

typealias SpanSize = com.arasthel.spannedgridlayoutmanager.SpanSize
