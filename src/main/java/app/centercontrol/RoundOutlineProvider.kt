package app.centercontrol

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import app.layers.LayerView

import kotlin.math.min

/**
 * Mode 0 rounds the view into a pill; any other mode copies the outline of the [LayerView].
 */
internal fun RoundOutlineProvider(mode: Int): ViewOutlineProvider {
    return object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) = when (mode) {
            0 -> {
                // Half the shorter side makes fully rounded ends. For example, 200x80 gives radius
                // 40.
                val radius = min(view.width, view.height) / 2F
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
            else -> {
                val shape = (view as LayerView).outlineHolder
                // Throws when the LayerView has no current outline.
                outline.set(shape.currentOutline()!!)
            }
        }
    }
}
