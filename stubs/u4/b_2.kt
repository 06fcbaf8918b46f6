// Stands for SpannedGridLayoutManager's SpanSize under the minified name the panel code uses.
package u4

typealias b_2 = com.arasthel.spannedgridlayoutmanager.SpanSize
