package app.ads2

import app.callback.AdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import adlog.AdLog
import admediation.AdMediation

/**
 * Mode 0 treats provider as an AdManagerInterstitial, and any other mode as an AdManagerRewardAd.
 * The cast picks the tracked event name and throws ClassCastException on a mismatch.
 */
class FullScreenAdListener(
    val adId: String,
    val callback: AdCallback,
    val provider: AdProviderBase,
    val mode: Int
) : FullScreenContentCallback() {

    /**
     * The callback is notified before the cast, so it still runs if tracking throws.
     */
    override fun onAdClicked() {
        // Called when a click is recorded for an ad.
        // Log the click, fire your own analytics, etc.
        when(mode) {
            0-> {
                callback.onClicked()
                AdMediation.trackEvent((provider as AdManagerInterstitial).mediation,"adm_inter_click")
            }
            else-> {
                callback.onClicked()
                AdMediation.trackEvent((provider as AdManagerRewardAd).mediation,"adm_reward_click")
            }
        }
    }

    /**
     * A preload starts after dismissal, so a new ad can be ready for the next show.
     */
    override fun onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        // GMA SDK clears the currently rendering ad instance.
        // You should now load a new ad instance to display if you want to show an ad again.
        when(mode) {
            0-> {
                callback?.onDismissed()

                (provider as AdManagerInterstitial).preload()
            }
            else-> {
                callback?.onDismissed()

                (provider as AdManagerRewardAd).preload()
            }
        }
    }

    /**
     * Unlike dismissal, a failed show starts no preload here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when ad fails to show.
        // GMA SDK clears the currently rendering ad instance.
        // You should now load a new ad instance to display if you want to show an ad again.
        when(mode) {
            0-> {
                AdLog.warn("failed reward $adId")
                callback?.onFailed("failed to show $adError")
            }
            else-> {
                AdLog.warn("failed reward $adId")
                callback?.onFailed("failed to show $adError")
            }
        }
    }

    /**
     * Both modes log the same "reward" text; only the tracked event differs.
     */
    override fun onAdShowedFullScreenContent() {
        when(mode) {
            0-> {
                AdLog.warn("reward $adId")
                callback.onShown()
                AdMediation.trackEvent((provider as AdManagerInterstitial).mediation,"adm_inter_show")
            }
            else-> {
                AdLog.warn("reward $adId")
                callback.onShown()
                AdMediation.trackEvent((provider as AdManagerRewardAd).mediation,"adm_reward_show")
            }
        }
    }
}
