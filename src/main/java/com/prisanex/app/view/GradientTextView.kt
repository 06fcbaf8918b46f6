package com.prisanex.app.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text is painted with the app's horizontal colour gradient (the same stops the
 * guide's page indicator uses), laid across the view's width.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val colors = intArrayOf(
        Color.parseColor("#00FFE7"),
        Color.parseColor("#86D5FF"),
        Color.parseColor("#B090FF"),
        Color.parseColor("#E982BA"),
        Color.parseColor("#FF8A20"),
    )
    private val stops = floatArrayOf(0f, 0.3f, 0.55f, 0.8f, 1f)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = if (w > 0) {
            LinearGradient(0f, 0f, w.toFloat(), 0f, colors, stops, Shader.TileMode.CLAMP)
        } else null
    }
}
