/*
 * Adapts an app.ads2 provider to AdSource. Readiness is isAdAvailable for the interstitial and
 * rewarded managers and a non-null cachedAd for any other provider. Show, preload and reset pass
 * straight through to the provider.
 */
package mediation

import android.app.Activity
import app.ads2.AdManagerInterstitial
import app.ads2.AdManagerRewardAd
import app.ads2.AdProviderBase
import app.callback.AdCallback

/** A [FullScreenSlot]'s source backed by one of the app's ad loaders (app.ads2). */
class ProviderSource(val provider: AdProviderBase) : AdSource {
    override fun isAdReady(): Boolean = when (provider) {
        is AdManagerInterstitial -> provider.isAdAvailable()
        is AdManagerRewardAd -> provider.isAdAvailable()
        else -> provider.cachedAd != null
    }

    override fun showAd(activity: Activity, callback: AdCallback) = provider.showAd(activity, callback)

    override fun preload() = provider.preload()

    override fun reset() = provider.reset()
}
