/*
 * Gives every item the same offsets, chosen by orientation. Value 0, and any value other than 1,
 * put edgeSpacing left and right and spacing above and below; value 1 puts edgeSpacing only on the
 * right and spacing only below.
 */
package app.home.center

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spacing: Int, val edgeSpacing: Int = 0, val orientation: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (orientation) {
            0 -> {
                rect.left = edgeSpacing
                rect.right = edgeSpacing
                // Offsets from neighbouring items add up: with spacing 8, two stacked items end up
                // 16 apart.
                rect.bottom = spacing
                rect.top = spacing
            }
            1 -> {
                rect.right = edgeSpacing
                rect.left = 0
                rect.top = 0
                rect.bottom = spacing
            }
            else -> {
                rect.left = edgeSpacing
                rect.right = edgeSpacing
                rect.bottom = spacing
                rect.top = spacing
            }
        }
    }
}
