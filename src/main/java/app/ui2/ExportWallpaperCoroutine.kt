/*
 * Hides the loading layout and starts the wallpaper picker with the DIY key, last instance name
 * and url. It then shows a toast that depends on whether instances mode is on.
 */
package app.ui2

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.wallpaper.live.LiveWallpaperManager
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity

suspend fun exportWallpaperCoroutine(activity: DiyWallpaperActivity, url: String) {
        (activity.binding.loadingLayout as FrameLayout).visibility = View.GONE
        val previewKey = activity.diyWallpaper.key
        // A null model or name becomes an empty string.
        val name = activity.liveWallpaperModel?.lastInstancesName ?: ""
        // True only when neither a load nor a reward is pending. DiyStatusCallback sets both
        // flags.
        val allowed = !activity.isLoading && !activity.isRewardPending
        LiveWallpaperManager.startWallpaperPicker(
            activity,
            previewKey,
            true,
            name,
            url,
            allowed,
            R.drawable.img_custom_enabled_btn
        )
        if (activity.isInstancesMode) {
            Toast.makeText(
                activity,
                R.string.diy_saved_instance,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                activity,
                R.string.diy_choose_live,
                Toast.LENGTH_SHORT
            ).show()
        }
}
