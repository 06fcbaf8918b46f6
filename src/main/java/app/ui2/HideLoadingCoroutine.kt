/*
 * Shows the save-failed toast and hides the loading layout. It never suspends, so it runs on the
 * caller's dispatcher.
 */
package app.ui2

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity

suspend fun hideLoadingCoroutine(activity: DiyWallpaperActivity) {
            Toast.makeText(activity, R.string.ai_save_failed, Toast.LENGTH_SHORT).show()
            (activity.binding.loadingLayout as FrameLayout).visibility = View.GONE
}
