package app.centercontroller.callbacks

import android.view.View
import android.view.ViewStub
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView

/**
 * The grid's add button: opens the popup listing the controls not in the grid; a picked control goes
 * into the grid's first free cells (and leaves the list), a full grid says so.
 */
class AddControlClickListener2(private val view: CenterControllerView) : AddControlClickListener {
    override fun onAdd() {
        val grid = view.viewHolder.controllerView as HomeCenterControllerView
        val popup = view.fullscreenPopup ?: ((view.viewHolder.fullscreenPopupStub as ViewStub).inflate() as FullscreenPopupView).also { inflated ->
            view.fullscreenPopup = inflated
            CenterControllerView.applyTypeface(inflated)
            inflated.setOnAddControlListener { model ->
                if (grid.addControl(model.type)) {
                    inflated.removeControl(model)
                } else {
                    view.showToast(view.context.getString(com.elbelix.widget.wallpaper.R.string.center_controller_no_space))
                }
            }
            inflated.setOnDismissListener { inflated.visibility = View.GONE }
        }
        popup.refreshControls(grid.getCurrentControlTypes(), grid.getCurrentMusicInfo())
        popup.dismissing = false
        popup.visibility = View.VISIBLE
    }
}
