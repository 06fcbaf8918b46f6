/*
 * On every animator frame, finds the star under the arrow's x position and selects it and all
 * lower stars; no star under the arrow means no change.
 */
package app.control

import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.LinearLayout

class StarSelectionUpdater(
    val dialog: RateUsDialog,
    val arrow: ImageView,
    val starsContainer: LinearLayout
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(it: ValueAnimator) {
        val x = arrow.x.toInt()
        val container = starsContainer
        val target = dialog.findChildAt(x, container)
        target?.let {
            val info = it.tag as? DialogInfo
            dialog.updateStars(info, container)
        }
    }
}
