/*
 * Draws a text view over a rounded rectangle filled with a diagonal gradient, which switches
 * between an active and a dimmed palette as the enabled state changes. The constructor reads the
 * corner radius. setGradientColors and setEnabled rebuild the shader and invalidate the view.
 * onDraw rebuilds the shader again when the size differs from the last drawn bounds, then paints
 * the background and after it the text.
 */
package com.elbelix.plugin.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt
import app.download.ThemeAttrs

class GradientBackgroundTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null
    private var colors: IntArray = intArrayOf(
        "#00FFE7".toColorInt(),
        "#7740FF".toColorInt(),
        "#FF8A20".toColorInt()
    )
    private var positions: FloatArray = floatArrayOf(0f, .5f, 1f)
    private var disabledColors: IntArray = intArrayOf(
        "#0B555F".toColorInt(),
        "#2E1B66".toColorInt(),
        "#633512".toColorInt()
    )
    private var disabledPositions: FloatArray = floatArrayOf(0f, .5f, 1f)
    private val bounds = RectF()
    private var cornerRadius = 0f

    init {
        // Index 0 of ThemeAttrs.singleAttrs is read as a dimension, and without attributes the
        // corners stay square.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                ThemeAttrs.singleAttrs
            )
            cornerRadius =
                a.getDimension(0, 0f)
            a.recycle()
        }
        // The view has no size yet, so this first gradient spans 0 by 0 and is replaced at the
        // first draw.
        updateGradient()
    }

    fun setGradientColors(colors: IntArray, positions: FloatArray, disabledColors: IntArray, disabledPositions: FloatArray) {
        // If the active arrays differ in length, the call is ignored and the previous palettes are
        // kept.
        if (colors.size != positions.size) return
        this.colors = colors
        this.positions = positions
        this.disabledColors = disabledColors
        this.disabledPositions = disabledPositions
        updateGradient()
        invalidate()
    }

    private fun updateGradient() {
        val selColors = if (isEnabled) colors else disabledColors
        val selPos = if (isEnabled) positions else disabledPositions
        val w = width.toFloat()
        val h = height.toFloat()

        gradient = LinearGradient(
            0f, 0f, w, h, selColors, selPos, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {

        // Rebuild shader if size changed
        if (gradient == null || width != bounds.width().toInt() || height != bounds.height().toInt()) {
            updateGradient()
        }

        paint.shader = gradient
        // bounds is updated only after the size check, so it holds the previous frame's size, and
        // a change from 0x0 to 200x48 triggers one rebuild.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)

        // Draw text + drawables
        super.onDraw(canvas)
    }

    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled runs first, so isEnabled already reports the new state when
        // updateGradient picks the palette.
        super.setEnabled(enabled)
        updateGradient()
        invalidate()
    }
}
