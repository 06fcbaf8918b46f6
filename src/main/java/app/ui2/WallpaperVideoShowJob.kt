/*
 * Shows a ready live wallpaper if the activity is still alive. It hides the progress text and
 * loading image, shows the video card, and shows an enabled icon button in its downloaded state.
 * It then points the VideoView at videoFile's path, starts playback, allows ads and refreshes the
 * buttons.
 */
package app.ui2

import android.view.View
import android.widget.ImageButton
import android.widget.VideoView
import com.prisanex.app.R
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.view.GradientTextView
import java.io.File
import kotlinx.coroutines.CoroutineScope

class WallpaperVideoShowJob(
    private val self: WallpaperActivity,
    private val videoFile: File
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (self.isDestroyed || self.isFinishing) return

        val binding = self.binding
        (binding.downloadIconButton as ImageButton).isEnabled = true
        (binding.progressText as GradientTextView).visibility = View.GONE
        (binding.downloadIconButton as ImageButton).visibility = View.VISIBLE
        (binding.videoCard as View).visibility = View.VISIBLE
        (binding.loadingImage as View).visibility = View.GONE
        (binding.downloadIconButton as ImageButton).setImageResource(R.drawable.ic_wallpaper_downloaded)

        val path = videoFile.path
        (binding.videoView as VideoView).setVideoPath(path)

        // The isPlaying check keeps start from being called again when the view is already
        // playing.
        if ((binding.videoView as VideoView).isPlaying.not()) {
            (binding.videoView as VideoView).start()
        }

        self.canShowAd = true
        self.refreshButtons()
    }
}
