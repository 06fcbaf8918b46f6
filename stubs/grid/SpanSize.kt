// SpannedGridLayoutManager's SpanSize under the name DragCallback uses.
package grid

typealias SpanSize = com.arasthel.spannedgridlayoutmanager.SpanSize
