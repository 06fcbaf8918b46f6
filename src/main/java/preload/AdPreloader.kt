package preload

import mediation.AdMediation

/**
 * Starts the loads of the full-screen ads again, as after the premium state changed.
 * kind 0 reloads every format, 1 the interstitial, 2 the rewarded ad.
 */
object AdPreloader {
    @JvmStatic
    fun reload(kind: Int) {
        val mediation = AdMediation.current() ?: return
        when (kind) {
            1 -> mediation.interAd.preload()
            2 -> mediation.rewardAd.preload()
            else -> mediation.initAdLoaders()
        }
    }
}
