package callback

import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel

/** HomeCenterAdapter's tile click (FullscreenPopupView's list of controls to add). */
fun interface ControllerListener {
    fun onIconClick(model: HomeCenterControllerModel)
}
