package io.bidmachine

import app.ui2.DiyUnlockCallback
import callback.AdCallback
import com.prisanex.app.activity.DiyWallpaperActivity

/** The DIY unlock through an interstitial: the unlock is granted when the ad closes. */
class G_2(private val activity: DiyWallpaperActivity, private val afterUnlock: Boolean) : AdCallback() {
    override fun onAdClosed() {
        DiyUnlockCallback(activity, afterUnlock).onRewarded(0, null)
    }
}
