// Stands for the app's branch of the merged class src/main/java/app/ads2/InterstitialAdListener.kt
// (the MAX interstitial show listener, built by AdManagerInterstitial.presentAd); the file's other
// constructors are Moloco SDK internals (vast render, video player, Moloco HTTP), so it stays out of
// the build and this class carries the app's branch, with the same bodies.
package app.ads2

import app.callback.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class InterstitialAdListener(val owner: Any, val delegate: Any) : MaxAdListener {
    constructor(owner: AdCallback, adManager: AdManagerInterstitial) : this(owner as Any, adManager as Any)

    override fun onAdLoaded(ad: MaxAd) {
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
    }

    override fun onAdDisplayed(ad: MaxAd) {
        (owner as AdCallback).onShown()
        (delegate as AdManagerInterstitial).mediation.trackEvent("adm_inter_show")
    }

    override fun onAdClicked(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
        (owner as AdCallback?)?.onClosed()
        (delegate as AdManagerInterstitial).preload()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }
}
