// Stands for SpannedGridLayoutManager's Orientation under the minified name the panel code uses.
package u4

typealias d_2 = com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager.Orientation
