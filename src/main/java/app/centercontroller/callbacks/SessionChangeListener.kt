package app.centercontroller.callbacks

import android.media.session.MediaController
import android.media.session.MediaSessionManager
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/** The active media sessions changed: the panel follows the playing one (or the first) and shows its track. */
class SessionChangeListener(private val view: CenterControllerView) : MediaSessionManager.OnActiveSessionsChangedListener {
    override fun onActiveSessionsChanged(controllers: MutableList<MediaController>?) {
        view.mediaController?.unregisterCallback(view.mediaCallback)
        val controller = CenterControllerView.findActiveController(controllers)
        view.mediaController = controller
        controller?.registerCallback(view.mediaCallback)
        view.updateMetadataSafely(controller?.metadata)
    }
}
