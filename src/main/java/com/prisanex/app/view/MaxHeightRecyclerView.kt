/*
 * Caps the list's height by rewriting the incoming height spec in onMeasure before RecyclerView
 * measures its items; a new maxHeight applies from the next measure pass.
 */
package com.prisanex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that grows with its content up to [maxHeight] px (default: 60% of the screen), then scrolls. */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    var maxHeight: Int = (context.resources.displayMetrics.heightPixels * 0.6f).toInt()

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val mode = View.MeasureSpec.getMode(heightSpec)
        val size = View.MeasureSpec.getSize(heightSpec)
        // EXACTLY passes through unchanged, and AT_MOST keeps the smaller bound, so size 2000 with
        // maxHeight 1200 gives AT_MOST 1200. UNSPECIFIED becomes AT_MOST maxHeight.
        val spec = when (mode) {
            View.MeasureSpec.EXACTLY -> heightSpec
            View.MeasureSpec.AT_MOST -> View.MeasureSpec.makeMeasureSpec(minOf(size, maxHeight), View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, spec)
    }
}
