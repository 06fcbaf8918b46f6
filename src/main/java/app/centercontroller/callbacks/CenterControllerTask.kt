package app.centercontroller.callbacks

import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/**
 * Posted by CenterControllerReceiver (types 0 and 1) when the media sessions or the posted
 * notifications changed. kind 0: drops the old session's callback, looks the playing session up
 * again and shows its track; with no session left the music views go back to an unknown track.
 */
class CenterControllerTask(private val view: CenterControllerView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 0) throw IllegalArgumentException("CenterControllerTask kind $kind")
        view.mediaController?.unregisterCallback(view.mediaCallback)
        view.mediaController = null
        view.registerSessionListener()
        if (view.mediaController == null) {
            view.updateMetadataSafely(null)
        }
    }
}
