package app.ads.manager

import android.content.Context
import mediation.AdMediation
import mediation.FullScreenSlot

/**
 * The ad formats as Java callers reach them (`AdManagerCompanion.get(activity).mediation`):
 * mediation is the splash's interstitial (what AppOpenAdTimer waits for and StartActivity.showSplashAd
 * shows), primaryAd the rewarded and fallbackAd the interstitial ad.
 * [AdMediation] is the one implementation.
 */
abstract class AdManagerCompanion(
    @JvmField val interstitialAd: FullScreenSlot,
    @JvmField val rewardedAd: FullScreenSlot,
    @JvmField val appOpenAd: FullScreenSlot
) {
    @JvmField val mediation = interstitialAd
    @JvmField val primaryAd = rewardedAd
    @JvmField val fallbackAd = interstitialAd

    companion object {
        /** Whether the medium banner's button sits at the bottom (remote config's ad badge, AdBadgeController). */
        @JvmStatic
        var mediumBtnBottom: Boolean = true

        @JvmStatic
        fun get(context: Context): AdMediation = AdMediation.getInstance(context)

        @JvmStatic
        fun getInstance(context: Context): AdMediation = AdMediation.getInstance(context)

        @JvmStatic
        fun isSdkReady(): Boolean = AdMediation.initialized
    }
}
