/*
 * refresh() replaces all children with padded, styled TextViews. onMeasure then measures them and
 * runs flow without placing them, to size the group, and onLayout runs flow again to position
 * them. Style and expand values are read only in refresh(), so later changes wait for the next
 * refresh(). One 8dp spacing separates both tags and rows.
 */
package com.prisanex.app.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.click.DispatchClickListener
import app.widget.TextStyle

/**
 * A group of text tags laid out in rows that wrap at the view's width. [refresh] makes one
 * TextView per entry of [textList] in the set style, [expandWidth]/[expandHeight] wider/taller
 * than its text; a tap hands the tag's text to [tagClickListener].
 */
class MultipleTextViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    fun interface OnMultipleTVItemClickListener {
        fun onTagClicked(text: String)
    }

    var tagClickListener: OnMultipleTVItemClickListener? = null
    var textList: List<Any?>? = null

    /** Rows of the last layout pass. */
    var rowCount = 0
        private set

    private var wdStyle: TextStyle? = null
    private var expandWidth = 0
    private var expandHeight = 0
    private val spacing = (8 * resources.displayMetrics.density).toInt()

    fun setWdStyle(style: TextStyle) {
        wdStyle = style
    }

    fun setExpandWidth(width: Int) {
        expandWidth = width
    }

    fun setExpandHeight(height: Int) {
        expandHeight = height
    }

    fun setOnMultipleTVItemClickListener(listener: OnMultipleTVItemClickListener?) {
        tagClickListener = listener
    }

    /** Rebuilds the tags from [textList]. */
    fun refresh() {
        removeAllViews()
        val style = wdStyle
        for (item in textList.orEmpty()) {
            val word = item.toString()
            val tag = TextView(context)
            tag.text = word
            tag.tag = word
            tag.gravity = Gravity.CENTER
            // Splits the extra size across opposite sides, with the odd pixel going right and
            // bottom: expandWidth 5 gives left 2 and right 3.
            tag.setPadding(expandWidth / 2, expandHeight / 2, expandWidth - expandWidth / 2, expandHeight - expandHeight / 2)
            if (style != null) {
                tag.setBackgroundResource(style.backgroundRes)
                tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
                tag.setTextColor(ContextCompat.getColor(context, style.textColor))
            }
            tag.setOnClickListener(DispatchClickListener(this, 23))
            addView(tag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an UNSPECIFIED width there is no wrap limit: maxWidth is Int.MAX_VALUE, so all tags
        // share one row and the group takes its content's width.
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        val maxWidth = if (unbounded) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val childSpec = if (unbounded) MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        else MeasureSpec.makeMeasureSpec(maxOf(maxWidth, 0), MeasureSpec.AT_MOST)
        // Children get an unbounded height and, when the width is bounded, at most the inner
        // width, so flow can read their measured sizes.
        for (i in 0 until childCount) {
            getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        val used = flow(maxWidth, false)
        val width = if (unbounded) used[0] + paddingLeft + paddingRight else MeasureSpec.getSize(widthMeasureSpec)
        // The height is the rows' total plus padding, clamped by resolveSize to the parent's
        // limit.
        setMeasuredDimension(width, resolveSize(used[1] + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Reruns flow with the final inner width, this time placing each child.
        flow(r - l - paddingLeft - paddingRight, true)
    }

    /** Places the tags left to right, starting a new row where the next one doesn't fit; returns the width and height used. */
    private fun flow(maxWidth: Int, place: Boolean): IntArray {
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        var rows = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // The first tag never wraps or gets spacing, so a tag wider than maxWidth still starts
            // row one.
            if (rows == 0) {
                rows = 1
            } else if (x + spacing + w > maxWidth) {
                // For example, with maxWidth 300, spacing 16 and tags 120 wide, the second tag
                // ends at 256. The third would end at 392, so it opens a new row at y = first row
                // height + 16.
                y += rowHeight + spacing
                x = 0
                rowHeight = 0
                rows++
            } else {
                x += spacing
            }
            if (place) child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + w, paddingTop + y + h)
            x += w
            widest = maxOf(widest, x)
            rowHeight = maxOf(rowHeight, h)
        }
        // Set in both the measure and the layout pass, so it reflects whichever ran last.
        rowCount = rows
        return intArrayOf(widest, y + rowHeight)
    }
}
