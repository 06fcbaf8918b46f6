package dispatch

import app.centercontroller.callbacks.ProgressListener
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView

/**
 * kind 10: the music bar's released progress (0..maxProgress) goes to the seek listener as the
 * fraction of the song, the same unit the dragging handler (CallbackDispatcher 8) uses.
 */
class ProgressDispatcher(private val target: Any, private val kind: Int) : ProgressListener {
    override fun onProgress(progress: Int) {
        if (kind != 10) throw IllegalArgumentException("ProgressDispatcher kind $kind")
        val view = target as MusicDetailsControllerView
        view.seekListener?.invoke(progress.toFloat() / view.maxProgress)
    }
}
