// Stand-in for SpannedGridLayoutManager (com.arasthel:spannedgridlayoutmanager, not served by Maven
// Central): a RecyclerView layout manager placing items of several columns/rows into a grid of square
// cells, each item in the first free spot in row order. `g` is the span lookup the app sets
// (com.bumptech.glide.f_2 wrapping a position -> SpanSize function).
package com.arasthel.spannedgridlayoutmanager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.f_2

open class SpannedGridLayoutManager(
    @JvmField val orientation: Orientation,
    @JvmField val spans: Int = 4,
) : RecyclerView.LayoutManager() {

    enum class Orientation { VERTICAL, HORIZONTAL }

    /** The span lookup; null gives every item one cell. */
    @JvmField
    var g: f_2? = null

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollVertically(): Boolean = orientation == Orientation.VERTICAL

    override fun canScrollHorizontally(): Boolean = orientation == Orientation.HORIZONTAL

    private fun spanSizeAt(position: Int): SpanSize = g?.spanSizeAt(position) ?: SpanSize(1, 1)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val usable = width - paddingLeft - paddingRight
        if (state.itemCount == 0 || usable <= 0) return
        val cell = usable / spans
        val taken = ArrayList<BooleanArray>()
        fun free(row: Int, col: Int): Boolean = row >= taken.size || !taken[row][col]
        val insets = Rect()
        for (position in 0 until state.itemCount) {
            val size = spanSizeAt(position)
            val w = size.columnSpan.coerceIn(1, spans)
            val h = size.rowSpan.coerceAtLeast(1)
            var row = 0
            var col = 0
            while (true) {
                if (col + w <= spans && (row until row + h).all { r -> (col until col + w).all { c -> free(r, c) } }) break
                if (++col >= spans) {
                    col = 0
                    row++
                }
            }
            while (taken.size < row + h) taken.add(BooleanArray(spans))
            for (r in row until row + h) for (c in col until col + w) taken[r][c] = true
            val view: View = recycler.getViewForPosition(position)
            addView(view)
            calculateItemDecorationsForChild(view, insets)
            view.measure(
                View.MeasureSpec.makeMeasureSpec((w * cell - insets.left - insets.right).coerceAtLeast(0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((h * cell - insets.top - insets.bottom).coerceAtLeast(0), View.MeasureSpec.EXACTLY),
            )
            val left = paddingLeft + col * cell
            val top = paddingTop + row * cell
            layoutDecorated(view, left, top, left + w * cell, top + h * cell)
        }
    }
}
