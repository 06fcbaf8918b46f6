/*
 * Routes MAX native ad events to one of four owner types chosen by kind, casting owner and payload
 * in every branch, so a kind that does not match the owner or payload fails with a
 * ClassCastException. For kind 0 and the fallback kind, payload is the MaxNativeAdLoader. The ad
 * the owner already holds is destroyed before a new one is stored, and events pass to the owner's
 * own listener or helper; without one, a new ad is destroyed. For kinds 1 and 2, payload is a
 * Context used only for event tracking, and a loaded ad's view is placed in the owner's media
 * frame. Kinds 1, 2 and the fallback clear the owner's loading flag on every event.
 */
package app.ads2

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.ad.mediation.sdk.ui.AdMediumBannerListResView
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import app.debug.DebugFlags
import app.mediation.AdMediation

/**
 * MAX native ad listener shared by several owners; [kind] selects the owner type:
 * 0 = [AdmobNativeBanner], 1 = [AdMediumBannerListResView], 2 = [AdNewMediumBannerView],
 * anything else = [AdSmallBannerView].
 */
class BannerNativeAdListener(
    val kind: Int,
    val owner: Any,
    val payload: Any?
) : MaxNativeAdListener() {

    /**
     * Log tags used by the kind 1 and kind 2 branches.
     */
    private companion object {
        const val AD_MEDIUM_BANNER_LIST_RES_VIEW = "AdMediumBannerListResView"
        const val AD_NEW_MEDIUM_BANNER_VIEW = "AdNewMediumBannerView"
    }

    override fun onNativeAdExpired(nativeAd: MaxAd) {
        when (kind) {
            0 -> {
                // The held ad is destroyed through the loader. The expired ad itself is destroyed
                // here only when listener2 is null; otherwise listener2 receives it.
                val adManager = owner as AdmobNativeBanner
                val loadedAd = adManager.loadedAd
                val nativeAdLoader = payload as MaxNativeAdLoader?
                if (loadedAd != null && nativeAdLoader != null) {
                    nativeAdLoader.destroy(loadedAd)
                }
                val listener = adManager.listener2
                if (listener == null) {
                    nativeAdLoader?.destroy(nativeAd)
                } else {
                    listener.onNativeAdExpired(nativeAd)
                }
            }
            // Kinds 1 and 2 only log and clear the loading flag on expiry, leaving the displayed
            // ad in place.
            1 -> {
                if (DebugFlags.enabled) {
                    Log.d(AD_MEDIUM_BANNER_LIST_RES_VIEW, "onNativeAdExpired")
                }
                val adMediumBannerListResView = owner as AdMediumBannerListResView
                adMediumBannerListResView.loading = false
            }
            2 -> {
                if (DebugFlags.enabled) {
                    Log.d(AD_NEW_MEDIUM_BANNER_VIEW, "onNativeAdExpired")
                }
                val adNewMediumBannerView = owner as AdNewMediumBannerView
                adNewMediumBannerView.loading = false
            }
            else -> {
                // The base handler runs first. Then the same destroy-or-forward steps as kind 0
                // follow, using maxAd and lifecycleHelper instead of loadedAd and listener2.
                super.onNativeAdExpired(nativeAd)
                val adSmallBannerView = owner as AdSmallBannerView
                val adObject2 = adSmallBannerView.maxAd
                val nativeAdLoader2 = payload as MaxNativeAdLoader?
                if (adObject2 != null && nativeAdLoader2 != null) {
                    nativeAdLoader2.destroy(adObject2)
                }
                val adLifeCycleHelper = adSmallBannerView.lifecycleHelper
                if (adLifeCycleHelper == null) {
                    nativeAdLoader2?.destroy(nativeAd)
                } else {
                    adLifeCycleHelper.onNativeAdExpired(nativeAd)
                }
                adSmallBannerView.loading = false
            }
        }
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        when (kind) {
            0 -> {
                val adManager = owner as AdmobNativeBanner
                val loadedAd = adManager.loadedAd
                // loadedAd is destroyed and cleared only when a loader is present; without a
                // loader it stays set.
                if (loadedAd != null) {
                    (payload as MaxNativeAdLoader?)?.let { it.destroy(loadedAd); adManager.loadedAd = null }
                }
                // The failure is forwarded even when nothing was destroyed. If listener2 is null,
                // the failure goes nowhere.
                adManager.listener2?.onNativeAdLoadFailed(adUnitId, error)
            }
            1 -> {
                if (DebugFlags.enabled) {
                    Log.d(
                        AD_MEDIUM_BANNER_LIST_RES_VIEW,
                        "onNativeAdLoadFailed $adUnitId ${error.message}"
                    )
                }
                val adMediumBannerListResView = owner as AdMediumBannerListResView
                adMediumBannerListResView.loading = false
            }
            2 -> {
                if (DebugFlags.enabled) {
                    Log.d(
                        AD_NEW_MEDIUM_BANNER_VIEW,
                        "onNativeAdLoadFailed $adUnitId ${error.message}"
                    )
                }
                val adNewMediumBannerView = owner as AdNewMediumBannerView
                adNewMediumBannerView.loading = false
            }
            else -> {
                // Same steps as kind 0, using maxAd and lifecycleHelper, after the base handler.
                // loading is cleared last so the view can start another load.
                super.onNativeAdLoadFailed(adUnitId, error)
                val adSmallBannerView = owner as AdSmallBannerView
                val adObject2 = adSmallBannerView.maxAd
                if (adObject2 != null) {
                    (payload as MaxNativeAdLoader?)?.let { it.destroy(adObject2); adSmallBannerView.maxAd = null }
                }
                val adLifeCycleHelper = adSmallBannerView.lifecycleHelper
                if (adLifeCycleHelper != null) {
                    adLifeCycleHelper.onNativeAdLoadFailed(adUnitId, error)
                }
                adSmallBannerView.loading = false
            }
        }
    }

    override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, nativeAd: MaxAd) {
        when (kind) {
            0 -> {
                val adManager = owner as AdmobNativeBanner
                val loadedAd = adManager.loadedAd
                val nativeAdLoader = payload as MaxNativeAdLoader?
                if (loadedAd != null && nativeAdLoader != null) {
                    nativeAdLoader.destroy(loadedAd)
                }
                val listener = adManager.listener2
                // With no listener2 the ad has no receiver, so it is destroyed at once and
                // loadedAd is not updated.
                if (listener == null) {
                    nativeAdLoader?.destroy(nativeAd)
                } else {
                    // The ad is stored before forwarding, so listener2 and a later destroyAd both
                    // see the new ad.
                    adManager.loadedAd = nativeAd
                    listener.onNativeAdLoaded(maxNativeAdView, nativeAd)
                }
            }
            1 -> {
                val adMediumBannerListResView = owner as AdMediumBannerListResView
                (adMediumBannerListResView.binding.cardView as CardView).setBackgroundColor(Color.TRANSPARENT)
                adMediumBannerListResView.mAdObject = nativeAd
                (adMediumBannerListResView.binding.adIcon as ImageView).visibility = View.GONE
                (adMediumBannerListResView.binding.adMediaFrame as FrameLayout).visibility = View.VISIBLE
                (adMediumBannerListResView.binding.adMediaFrame as FrameLayout).removeAllViews()
                (adMediumBannerListResView.binding.adMediaFrame as FrameLayout).addView(maxNativeAdView)
                // payload must be a Context here; the event is tracked on the AdMediation obtained
                // from it.
                AdMediation.trackEvent(
                    AdMediation.fromContext(payload as Context),
                    "adm_banner_show"
                )
                adMediumBannerListResView.trackShow()
                // loading is cleared only after the view is in place and the show has been
                // tracked.
                adMediumBannerListResView.loading = false
                if (DebugFlags.enabled) {
                    Log.d(AD_MEDIUM_BANNER_LIST_RES_VIEW, "onNativeAdLoaded")
                }
            }
            2 -> {
                val adNewMediumBannerView = owner as AdNewMediumBannerView
                (adNewMediumBannerView.binding.rootLayout as LinearLayout).setBackgroundColor(Color.TRANSPARENT)
                (adNewMediumBannerView.binding.cardView as CardView).setCardBackgroundColor(Color.parseColor("#66222125"))
                adNewMediumBannerView.adObject = nativeAd
                (adNewMediumBannerView.binding.adIcon as ImageView).visibility = View.GONE
                (adNewMediumBannerView.binding.adMediaFrame as FrameLayout).visibility = View.VISIBLE
                (adNewMediumBannerView.binding.adMediaFrame as FrameLayout).removeAllViews()
                (adNewMediumBannerView.binding.adMediaFrame as FrameLayout).addView(maxNativeAdView)
                // Tracks the same event name as kind 1.
                AdMediation.trackEvent(
                    AdMediation.fromContext(payload as Context),
                    "adm_banner_show"
                )
                adNewMediumBannerView.trackShow()
                adNewMediumBannerView.loading = false
                if (DebugFlags.enabled) {
                    Log.d(AD_NEW_MEDIUM_BANNER_VIEW, "onNativeAdLoaded")
                }
            }
            else -> {
                val adSmallBannerView = owner as AdSmallBannerView
                val adObject2 = adSmallBannerView.maxAd
                val nativeAdLoader2 = payload as MaxNativeAdLoader?
                if (adObject2 != null && nativeAdLoader2 != null) {
                    nativeAdLoader2.destroy(adObject2)
                }
                val adLifeCycleHelper2 = adSmallBannerView.lifecycleHelper
                if (adLifeCycleHelper2 == null) {
                    nativeAdLoader2?.destroy(nativeAd)
                } else {
                    adSmallBannerView.maxAd = nativeAd
                    adLifeCycleHelper2.onNativeAdLoaded(maxNativeAdView, nativeAd)
                }
                // Unlike kind 0, this branch clears the loading flag whether the ad was kept or
                // destroyed.
                adSmallBannerView.loading = false
            }
        }
    }
}
