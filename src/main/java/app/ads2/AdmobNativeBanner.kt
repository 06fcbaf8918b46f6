/*
 * Loads native ads through two SDKs. startLoading requests an AdMob native ad and reports through
 * the AdLoadListener it is given. loadNativeAd inflates a MAX native view and hands its results to
 * a BannerNativeAdListener of kind 0, which keeps loadedAd current and forwards events to
 * listener2. When a load fails, failLoad falls back to the cached ad if one exists and may
 * schedule a delayed retry; deliverAd resets the retry counter. destroyAd releases an ad from
 * either SDK and drops the MAX loader and listener, so the next loadNativeAd builds fresh ones.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import app.R
import app.ads3.AdSdkBridge
import app.callback.AdLoadListener
import app.download.NativeAdCallbackFactory
import app.logging.AdLog
import app.tasks.RetryRunnable
import app.callback.AdCallback
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdStatus
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import app.debug.DebugFlags
import app.mediation.AdMediation

class AdmobNativeBanner(adMediation: AdMediation) : AdProviderBase(adMediation) {
    override val tag: String = "AdManagerMediumBanner"
    /**
     * Exponent of the retry delay in failLoad. deliverAd resets it to 0, so each successful
     * delivery restarts the backoff at one second.
     */
    var retryCount: Int = 0
    /**
     * MAX ad currently held. When a load reaches listener2, BannerNativeAdListener destroys the
     * previous ad and stores the new one here.
     */
    var loadedAd: MaxAd? = null
    /**
     * Created by the first loadNativeAd call and reused by later calls until destroyAd sets it to
     * null.
     */
    private var nativeLoader: MaxNativeAdLoader? = null
    /**
     * Listener passed to loadNativeAd. When it is null, BannerNativeAdListener destroys a freshly
     * loaded ad instead of keeping it.
     */
    var listener2: MaxNativeAdListener? = null

    override fun failLoad(str: String) {
        // A cached ad takes priority over the error: it is delivered, and the listener never sees
        // the failure. Otherwise the error is reported and status becomes NULL.
        val obj: Any? = cachedAd
        if (obj != null) {
            deliverAd(obj, cachedInfo)
        } else {
            listener?.onError(str)
            status = AdStatus.NULL
        }
        // The retry limit comes from config, defaults to 0 (no retry) and is capped at 3; for
        // example, a configured 5 allows at most 3.
        var retryTime0 = config?.retryTime ?: 0
        if (retryTime0 > 3) {
            retryTime0 = 3
        }
        // Retry with exponential backoff only when an AdMob native unit is configured
        if (config?.ads?.isNotEmpty() == true) {
            val ads = config?.ads
            if (ads != null) {
                val it = ads.iterator()
                while (true) {
                    if (!it.hasNext()) {
                        break
                    }
                    val info = it.next()!!
                    // Only the first AdMob native entry schedules a retry, and only while
                    // retryCount is below the limit. The delay is 2^retryCount seconds, so
                    // retryCount 0, 1 and 2 give 1000, 2000 and 4000 ms.
                    if (info.adType == AdType.AD_ADMOB_NATIVE && retryCount < retryTime0) {
                        Handler().postDelayed(
                            RetryRunnable(this, 22), (1 shl retryCount) * 1000.toLong()
                        )
                        break
                    }
                }
            }
        }
    }

    override fun deliverAd(obj: Any?, info: AdMediationAdInfo?): AdCallback? {
        // Resetting before delivery means the next chain of failures starts again at the shortest
        // delay.
        retryCount = 0
        return super.deliverAd(obj, info)
    }

    override fun destroyAd(ad: Any?) {
        if (ad == null) {
            return
        }
        // Clearing loadedAd first means the destroy further down only reaches a different MAX ad
        // still held there, never this one a second time.
        if (ad == loadedAd) {
            loadedAd = null
        }
        (ad as? NativeAd)?.destroy()
        (ad as? MaxAd)?.let { nativeLoader?.destroy(it) }
        // Any other MAX ad still held in loadedAd is also destroyed, through the loader that is
        // dropped next.
        loadedAd?.let { nativeLoader?.destroy(it) }
        // Dropping the loader and listener forces loadNativeAd to build a new loader on its next
        // call.
        nativeLoader = null
        listener2 = null
        if (ad == cachedAd) {
            cachedAd = null
        }
    }

    override fun presentAd(
        activity: Activity,
        ad: Any,
        str: String,
        adCallback: AdCallback
    ) {
    }

    override fun startLoading(adInfo: AdMediationAdInfo, callback: AdLoadListener) {
        val adId = adInfo.id
        // A null or empty id is rejected before any SDK call, and the rejection is reported
        // through the callback.
        if (adId.isNullOrEmpty()) {
            callback.onError("adId is empty $adId")
            return
        }
        when (adInfo.adType) {
            AdType.AD_ADMOB_NATIVE -> {
                val str4 = "startLoadingAdmobNative adId $adId"
                if (DebugFlags.enabled) {
                    Log.d(this.tag, str4)
                }
                // Load results reach callback through the native-ad and ad-listener objects built
                // here, both given the same adId and callback. AdChoices is placed bottom-left.
                val build = AdLoader.Builder(this.mediation.context, adId)
                    .forNativeAd(NativeAdCallbackFactory(8, this, callback, adId))
                    .withAdListener(SettingsReader(adId, this, callback, 1))
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build()
                    )
                    .build()
                build.loadAd(AdRequest.Builder().build())
                val ntAdId = "nt $adId"
                val logLevel = AdLog.level
            }
            else -> {
                // Every ad type other than AdMob native is refused with an error.
                callback.onError("ad provider not support now ${adInfo.adType}")
            }
        }
    }

    // Loads a MAX native ad into a template picked from the style and the dark flag
    fun loadNativeAd(context: Context, adId: String, isDark: Boolean, style: Int, listener: MaxNativeAdListener?) {
        listener2 = listener
        // Style 1 ignores isDark and uses its own layout. Style 2 switches to the small dark or
        // light layout. Any other style uses the medium template chosen here. All three bind the
        // same view ids.
        var mediumTemplate = if (isDark) R.layout.ad_template_medium_dark else R.layout.ad_template_medium_light
        val builder = when (style) {
            1 -> {
                MaxNativeAdViewBinder.Builder(R.layout.ad_medium_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
            }
            2 -> {
                mediumTemplate = if (isDark) R.layout.ad_nt_small_dark else R.layout.ad_nt_small_light
                MaxNativeAdViewBinder.Builder(mediumTemplate)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
            }
            else -> {
                MaxNativeAdViewBinder.Builder(mediumTemplate)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
            }
        }
        val nativeAdView = MaxNativeAdView(builder.build(), context)
        // Until destroyAd clears it, later calls reuse the existing loader along with the unit id
        // it was created with.
        if (nativeLoader == null) {
            nativeLoader = MaxNativeAdLoader(adId)
        }
        val nativeAdLoader = nativeLoader
        // Revenue reporting is attached only when the mediation has a revenue source; otherwise
        // any earlier revenue listener is cleared.
        nativeAdLoader?.setRevenueListener(if (mediation.revenueSource != null) AdSdkBridge.getAdRevenueListener() else null)
        // The listener is rebound on every call with kind 0 and this loader as payload, so load
        // results update loadedAd and reach listener2.
        nativeAdLoader?.setNativeAdListener(BannerNativeAdListener(0, this, nativeAdLoader))
        nativeAdLoader?.loadAd(nativeAdView)
    }

    companion object {
    }
}
