package app.ads2

import app.callback.AdCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * The MAX interstitial show listener that AdManagerInterstitial builds. The merged class's other
 * roles (Moloco SDK internals) are dropped: the app constructs only this one.
 */
class InterstitialAdListener : MaxAdListener {
    val owner: Any

    val delegate: Any


    constructor(owner: AdCallback, adManager: AdManagerInterstitial) {
        this.owner = owner
        this.delegate = adManager
    }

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

    /**
     * Starts a reload after every close so the next ad can be ready.
     */
    override fun onAdHidden(ad: MaxAd) {
        (owner as AdCallback?)?.onClosed()
        (delegate as AdManagerInterstitial).preload()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }
}
