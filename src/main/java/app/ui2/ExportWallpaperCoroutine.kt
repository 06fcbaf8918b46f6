package app.ui2

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.wallpaper.live.LiveWallpaperManager
import com.prisanex.app.activity.DiyWallpaperActivity

suspend fun exportWallpaperCoroutine(activity: DiyWallpaperActivity, url: String) {
        (activity.binding.loadingLayout as FrameLayout).visibility = View.GONE
        val previewKey = activity.diyWallpaper.key
        val name = activity.liveWallpaperModel?.lastInstancesName ?: ""
        // The picker's flag is true only when neither loading nor a reward is pending.
        val allowed = !activity.isLoading && !activity.isRewardPending
        LiveWallpaperManager.startWallpaperPicker(
            activity,
            previewKey,
            true,
            name,
            url,
            allowed,
            2131231487
        )
        // The toast text depends on whether instances mode is active.
        if (activity.isInstancesMode) {
            Toast.makeText(
                activity,
                2132018051,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                activity,
                2132018049,
                Toast.LENGTH_SHORT
            ).show()
        }
}
