/*
 * Paints a rounded rectangle filled with a diagonal multi-stop gradient running from top-left to
 * bottom-right. A style attribute selects a three-stop palette instead of the five-stop default,
 * and setGradientStops replaces the stops. updateGradient keeps bounds and the shader in step, so
 * onDraw can rebuild both whenever the view's size changes.
 */
package com.elbelix.plugin.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt
import app.download.ThemeAttrs

class GradientBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null
    private var colors = intArrayOf(
        "#00FFE7".toColorInt(),
        "#86D5FF".toColorInt(),
        "#B090FF".toColorInt(),
        "#E982BA".toColorInt(),
        "#FF8A20".toColorInt()
    )
    private var positions = floatArrayOf(0f, 0.3f, 0.55f, 0.8f, 1f)
    private val bounds = RectF()

    private var cornerRadius = 0f
    private var style = 0

    init {
        val startColor = "#00FFE7".toColorInt()
        val midColor = "#7740FF".toColorInt()
        val endColor = "#FF8A20".toColorInt()

        val defaultColors = intArrayOf(startColor, midColor, endColor)
        val defaultPositions = floatArrayOf(0f, 0.5f, 1f)

        if (attrs != null) {
            // Index 0 gives the corner radius and index 1 the style, where style 1 selects the
            // three-stop defaults and any other value keeps the five stops.
            val a = context.obtainStyledAttributes(attrs, ThemeAttrs.pairAttrs)
            cornerRadius = a.getDimension(0, 0f)
            style = a.getInt(1, 0)
            a.recycle()
        }

        if (style == 1) {
            colors = defaultColors
            positions = defaultPositions
        }

        updateGradient()
    }

    fun setGradientStops(positions: FloatArray, colors: IntArray) {
        // colors and positions must have equal length, otherwise the call does nothing.
        if (colors.size != positions.size) return
        this.colors = colors
        this.positions = positions
        updateGradient()
        invalidate()
    }

    private fun updateGradient() {
        val w = width.toFloat()
        val h = height.toFloat()
        // Storing the size in bounds here lets onDraw detect a resize, so a first draw at 300x120
        // differs from the initial 0x0 and rebuilds once.
        bounds.set(0f, 0f, w, h)
        gradient = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            colors, positions, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (gradient == null || width != bounds.width().toInt() || height != bounds.height().toInt()) {
            updateGradient()
        }

        paint.shader = gradient
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
    }
}
