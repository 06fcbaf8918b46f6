package controllerbase

import android.view.View
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView

/**
 * The music details' clicks: action 0 (a tap beside the card) closes the details, 1 play/pause,
 * 2 next, 3 previous; the transport buttons send the player command 0, 1 or 2 through
 * sendControlBroadcast.
 */
class ControlClickListener(
    private val view: MusicDetailsControllerView,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> view.detailsNavigationListener?.closeDetails()
            1 -> view.sendControlBroadcast(0)
            2 -> view.sendControlBroadcast(1)
            else -> view.sendControlBroadcast(2)
        }
    }
}
