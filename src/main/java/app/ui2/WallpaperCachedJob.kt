package app.ui2

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prisanex.app.activity.WallpaperActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main-thread end of a download that found the file already there (or finished): the progress
 * gives way to the download icon again, a coins unlock is paid, and the wallpaper is applied: a still
 * one through the install dialog (home / lock / both), a live one through the live-wallpaper chooser.
 */
class WallpaperCachedJob(private val self: WallpaperActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (self.isDestroyed || self.isFinishing) return
        val binding = self.binding
        binding.downloadProgressText.visibility = View.GONE
        binding.loadingImage.visibility = View.GONE
        binding.downloadIconButton.visibility = View.VISIBLE
        binding.downloadIconButton.isEnabled = true
        // A coins unlock (the unlock button stays disabled from its tap) pays now that the file is here.
        if (self.canShowAd && !binding.unlockButton.isEnabled) {
            self.lifecycleScope.launch(Dispatchers.IO) { unlockWallpaperCoroutine(self, binding.unlockButton) }
        }
        if (self.isStill) {
            self.needsDialog = true
            self.refreshButtons()
        } else {
            self.refreshButtons()
            WallpaperRunnable(self, 1).run()
        }
    }
}
