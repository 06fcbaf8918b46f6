package actions

import android.view.View
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView

/**
 * The end of one of CenterControllerView's animations, for [view] of [panel]:
 * kind 17 hides the toast (slides it back up, then GONE); kind 19 finishes closing a details view
 * (GONE at full scale again, the grid back, then the edit guide if it waited for the close).
 */
class AnimationEndAction(private val kind: Int, private val view: View, private val panel: CenterControllerView) : Runnable {
    override fun run() {
        when (kind) {
            17 -> view.animate().translationY(-250f).setDuration(200L).withEndAction { view.visibility = View.GONE }.start()
            19 -> {
                view.visibility = View.GONE
                view.scaleX = 1f
                view.scaleY = 1f
                (panel.viewHolder.controllerView as HomeCenterControllerView).visibility = View.VISIBLE
                if (panel.showGuideAfterClose) {
                    panel.showGuideAfterClose = false
                    panel.showGuideIfNeeded()
                }
            }
            else -> throw IllegalArgumentException("AnimationEndAction kind $kind")
        }
    }
}
