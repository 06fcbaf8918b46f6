package app.centercontroller.callbacks

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/** The followed media session's track or play state changed: the panel's music views show it. */
class MediaCallbackImpl(private val view: CenterControllerView) : MediaController.Callback() {
    override fun onMetadataChanged(metadata: MediaMetadata?) {
        view.updateMetadataSafely(metadata)
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        view.updateMetadataSafely(view.mediaController?.metadata)
    }
}
