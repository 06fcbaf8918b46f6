/*
 * Ends the preview screen for the DIY flow. The action button is restored and the progress bar
 * hidden, then the DIY preparation file's path is sent back as a result extra and the activity
 * finishes.
 */
package app.ui2

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.WallpaperPreviewActivity
import app.download.MediaStorage

class DiyResultTask(
    private val activity: WallpaperPreviewActivity,
) {
    suspend fun run() {
        val screen = activity
        // A destroyed or finishing activity is left alone, with no view changes and no result set.
        if (screen.isDestroyed || screen.isFinishing) {
            return
        }

        (screen.binding.actionButton as GradientBackgroundTextView).setEnabled(true)
        (screen.binding.progressBar as ProgressBar).setVisibility(View.GONE)
        val string = screen.getString(R.string.diy_use_background)
        (screen.binding.actionButton as GradientBackgroundTextView).setText(string)

        val intent = Intent()
        val key = screen.wallpaper.key
        // A null key becomes an empty string, so the file path can still be built.
        val liveWallpaperKey = if (key == null) "" else key

        val file = MediaStorage.getDiyPreparationFile(screen, DiyWallpaperActivity.wallpaperKey, liveWallpaperKey)
        intent.putExtra("EXTRA_DIY_WALLPAPER_BACKGROUND", file.getPath())

        // -1 is Activity.RESULT_OK, so the caller sees a successful result that carries the path.
        screen.setResult(-1, intent)
        screen.finish()
    }
}
