/*
 * Gives a view an outline covering its full width and height, with rounded corners of radius 20
 * converted through DimensionUtils as dip and truncated to Int. A corner value of 0 and any other
 * value produce the same outline.
 */
package app.control

import android.content.Context
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import app.metrics.DimensionUtils

class RoundedOutlineProvider(private val context: Context, private val corner: Int) : ViewOutlineProvider() {
    /**
     * Width and height are read on every call, so the outline matches the view's size at that
     * moment.
     */
    override fun getOutline(view: View, outline: Outline) {
        when (corner) {
            0 -> {
                val dp = DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20).toInt()
                outline.setRoundRect(0, 0, view.width, view.height, dp.toFloat())
            }
            else -> {
                val width = view.width
                val height = view.height
                val dp = DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20).toInt()
                outline.setRoundRect(0, 0, width, height, dp.toFloat())
            }
        }
    }
}
