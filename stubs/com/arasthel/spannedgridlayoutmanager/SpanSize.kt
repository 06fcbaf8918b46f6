// Stands for SpannedGridLayoutManager's span size (com.arasthel:spannedgridlayoutmanager, not served by
// Maven Central): how many grid columns and rows one item covers.
package com.arasthel.spannedgridlayoutmanager

class SpanSize(@JvmField val columnSpan: Int, @JvmField val rowSpan: Int)
