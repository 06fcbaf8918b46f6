package adloading

import com.prisanex.app.activity.DiyWallpaperActivity

/** Kind 12: when the ad-loading dialog ends, the DIY unlock ad is tried again (a toast if still none). */
class AdLoadingCallback(
    private val activity: DiyWallpaperActivity,
    private val afterUnlock: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        activity.showUnlockAd(false, afterUnlock)
    }
}
