package app.centercontroller.callbacks

import android.view.View
import centercontrol.CenterControllerKey
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/**
 * The panel's edit guide steps, run by the grid and the guide overlay of [view]:
 * 0 the guide ended (remembered, never shown again), 1 the highlighted delete icon was pressed
 * (next step), 4 edit mode started and 5 the add button was pressed (each moves a guide waiting on
 * it one step on), 6 the grid drew for the first time (the guide shows if it was never completed).
 */
class GuideStepAction(private val view: CenterControllerView, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val guide = view.guideOverlay
        when (kind) {
            0 -> CenterControllerKey.INSTANCE.saveBoolean(view.context, "PREF_KEY_GUIDE_EDIT_COMPLETED", true)
            1, 4, 5 -> if (guide != null && guide.visibility == View.VISIBLE) guide.advanceStep()
            6 -> view.showGuideIfNeeded()
            else -> throw IllegalArgumentException("GuideStepAction kind $kind")
        }
    }
}
