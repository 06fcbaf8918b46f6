/*
 * Shows one small banner ad inside an inflated layout, picking the ad source from the banner
 * provider's config: an AdMob collapsible banner, a provider-driven request, an AppLovin MAX
 * native ad, or a MAX banner view. setCollapsible is the entry point; it may create a refresh
 * timer and then calls loadBannerAd. Ready views go through attachView, which swaps them into the
 * container, hides the loading placeholder and fires show tracking. Lifecycle callbacks start and
 * stop the timer, and onDestroy runs release, which destroys the held ad objects and clears
 * currentAd, maxAd, nativeAdLoader and loading.
 */
package com.ad.mediation.sdk.ui

import timer.CountdownTimer
import dimens.applyDimension
import debug.DebugFlags
import adcore.AdMediation
import adcore.SmallBannerStyleable
import events.Analytics
import transforms.ImageTransformation
import app.ads.AdListenerAdapter
import app.ads2.BannerNativeAdListener
import app.ads2.MediationAdListener
import app.adbanner.SmallBannerListener
import app.adbanner.SmallBannerNativeListener
import app.ads3.AdSdkBridge
import app.dispatch3.DispatchAdapter
import logging.AdLog
import strings.isBlankText
import com.ad.mediation.sdk.R
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.bumptech.glide.Glide
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import bindings.BrightnessViews
import animation.AnimatedImageResource
import animation.AnimatedImageTransformation
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings

class AdSmallBannerView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    DefaultLifecycleObserver {

    companion object {
        private const val TAG = "AdSmallBannerView"

        @JvmStatic
        fun addBannerView(view: AdSmallBannerView, bannerView: View?, adId: String, adType: AdType) {
            view.attachView(bannerView, adId, adType, true, true)
        }
    }

    /**
     * Its config decides which branch loadBannerAd takes, and release unregisters loadCallback
     * from it.
     */
    val configHolder = AdMediation.getInstance(context).bannerProvider

    /**
     * Source label sent with A_Banner_Show; it comes from styled attribute 0 and can be replaced
     * through setEventFrom.
     */
    private var eventFrom = ""
    @JvmField var collapsible = false

    /**
     * Typed Any because it may hold several kinds of ad object; release checks it against
     * NativeAd, MaxAdView and MaxAd.
     */
    var currentAd: Any? = null
    var refreshTimer: CountdownTimer? = null
    /**
     * Stops the MAX native branch from starting a second load while one is already running;
     * release resets it.
     */
    var loading = false
    var maxAd: MaxAd? = null
    var adView: AdView? = null
    var nativeAdLoader: MaxNativeAdLoader? = null
    /**
     * Set when a show is tracked before eventFrom holds a usable label, so setEventFrom can log
     * that show later.
     */
    var pendingShow = false

    val binding: BrightnessViews
    var lifecycleHelper: SmallBannerNativeListener? = SmallBannerNativeListener(this)

    init {
        // Child views are looked up one by one; the first missing id is reported
        val view = LayoutInflater.from(context).inflate(R.layout.ad2_banner_view, this, false)
        addView(view)
        // Records which lookup failed: it starts at ad_loading and moves to ad_container only
        // after the loading image is found, so the exception names the first missing id.
        var missingId = R.id.ad_loading
        val loadingView = ViewBindings.findChildViewById(view, R.id.ad_loading) as ImageView?
        var container: FrameLayout? = null
        if (loadingView != null) {
            missingId = R.id.ad_container
            container = ViewBindings.findChildViewById(view, R.id.ad_container) as FrameLayout?
        }
        if (loadingView == null || container == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        binding = BrightnessViews(view as FrameLayout, loadingView, container, 21)

        // Index 0 of the styled attributes is read as eventFrom; a missing attribute gives an
        // empty string.
        val typedArray = context.obtainStyledAttributes(attrs, SmallBannerStyleable.bannerAttrs)
        eventFrom = typedArray.getString(0) ?: ""
        typedArray.recycle()

        // The same transformation is used for static images and for animated frames, so the
        // animated loading asset shows in the placeholder.
        val transformation = ImageTransformation()
        Glide.with(this).load("file:///android_asset/progress_loading.webp").optionalTransform(transformation)
            .optionalTransform(AnimatedImageResource::class.java, AnimatedImageTransformation(transformation)).into(loadingView)
    }

    fun setCollapsible(collapsibleAD: Boolean) {
        collapsible = collapsibleAD
        // With mediation disabled, the view is hidden and nothing is loaded.
        if (AdMediation.enabled) {
            configHolder.run {
                val max = config?.bannerMax
                // The timer is only made when there is no MAX config or the MAX type is native; a
                // MAX banner view refreshes through its own startAutoRefresh.
                if (max == null || max.adType == AdType.AD_MAX_NATIVE) {
                    val interval = config?.refreshInterval ?: 20
                    // The interval defaults to 20 when config is missing, and values of 10 or less
                    // create no timer: 10 gives none, while 15 gives a timer of 15.
                    if (interval > 10) {
                        refreshTimer = CountdownTimer(interval).apply {
                            callback = DispatchAdapter(this@AdSmallBannerView, 27)
                        }
                    }
                    config?.reset()
                }
            }
            loadBannerAd(context)
        } else {
            visibility = View.GONE
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}

    val loadCallback = AdListenerAdapter(3, context, this)
    /**
     * Chooses a load path from config.bannerMax: no MAX entry means AdMob or the provider, a MAX
     * native type uses the native loader, and any other MAX type builds a MaxAdView.
     */
    fun loadBannerAd(context: Context) {
        if (!AdMediation.enabled) return
        if (DebugFlags.enabled) Log.d(TAG, "loadBannerAd")
        AdMediation.track(AdMediation.getInstance(context), "adm_banner_request")
        configHolder.run {
            val max = config?.bannerMax
            if (max == null) {
                val adId = config?.adList?.firstOrNull { info -> info.adType == AdType.AD_ADMOB_BANNER }?.id
                // The collapsible AdMob banner needs three things: the collapsible flag, a
                // non-empty AdMob banner id from adList, and an Activity context. If any is
                // missing, the load falls back to requestAd with loadCallback.
                if (collapsible && !adId.isNullOrEmpty() && context is Activity) {
                    if (DebugFlags.enabled) Log.d(TAG, "loadCollapsibleBanner adId $adId")
                    val adView = AdView(this@AdSmallBannerView.context)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId = adId
                    adView.adListener = MediationAdListener(adView, this@AdSmallBannerView, adId)
                    val extras = Bundle()
                    // This network extra asks AdMob for a collapsible banner anchored at the
                    // bottom.
                    extras.putString("collapsible", "bottom")
                    val request = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
                    adView.loadAd(request)
                } else {
                    requestAd(loadCallback)
                }
            } else {
                if (max.adType == AdType.AD_MAX_NATIVE) {
                    val applicationContext = context.applicationContext
                    if (!loading) {
                        if (DebugFlags.enabled) Log.d(TAG, "loadMaxNativeBannerAD ${max.id}")
                        val binder = MaxNativeAdViewBinder.Builder(R.layout.ad2_max_mini_native)
                            .setTitleTextViewId(R.id.tvTitle)
                            .setBodyTextViewId(R.id.tvContent)
                            .setIconImageViewId(R.id.ivIcon)
                            .setCallToActionButtonId(R.id.tvAction)
                            .build()
                        val maxAdView = MaxNativeAdView(binder, applicationContext)
                        // The loader is created on first use and reused on later loads until
                        // release destroys it.
                        var loader = nativeAdLoader
                        if (loader == null) {
                            loader = MaxNativeAdLoader(max.id)
                            nativeAdLoader = loader
                        }
                        loader?.setRevenueListener(if (mediation.revenueListener != null) AdSdkBridge.getAdRevenueListener() else null)
                        loader?.setNativeAdListener(BannerNativeAdListener(3, this@AdSmallBannerView, loader))
                        // Set before loadAd so that a repeat call does nothing while this load is
                        // pending.
                        loading = true
                        loader?.loadAd(maxAdView)
                    }
                } else {
                    val applicationContext = context.applicationContext
                    val appLovinAdView = MaxAdView(max.id)
                    val height = applicationContext.resources.getDimension(R.dimen.dp_60)
                    // -1 is MATCH_PARENT, so the banner fills the width with a fixed dp_60 height.
                    appLovinAdView.layoutParams = FrameLayout.LayoutParams(-1, height.toInt())
                    appLovinAdView.setBackgroundColor(Color.TRANSPARENT)
                    appLovinAdView.startAutoRefresh()
                    appLovinAdView.setRevenueListener(if (mediation.revenueListener != null) AdSdkBridge.getAdRevenueListener() else null)
                    appLovinAdView.setListener(SmallBannerListener(this@AdSmallBannerView))
                    appLovinAdView.loadAd()
                    currentAd = appLovinAdView
                    // The view is attached before its ad arrives, with the placeholder kept and no
                    // show tracked.
                    attachView(appLovinAdView, max.id, max.adType, false, false)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {}

    /**
     * Stops the timer, then destroys the AdMob view, native ads, the MAX banner view, MAX native
     * ads and the loader, and unregisters the callback, so later provider events no longer reach
     * this view.
     */
    fun release() {
        if (DebugFlags.enabled) Log.d(TAG, "loadBannerAd onDestroy")
        lifecycleHelper = null
        refreshTimer?.stop()
        refreshTimer = null

        adView?.destroy()
        adView = null

        (currentAd as? NativeAd)?.destroy()

        (currentAd as? MaxAdView)?.let {view ->
            view.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            // The extra parameter is set first so that stopping auto refresh takes effect at once,
            // before destroy.
            view.stopAutoRefresh()
            view.destroy()
        }

        (currentAd as? MaxAd)?.let { ad ->
            if (ad == maxAd) {
                // Clearing maxAd when it matches currentAd keeps the following line from
                // destroying the same ad twice.
                maxAd = null
            }
            nativeAdLoader?.destroy(ad)
        }
        maxAd?.let { nativeAdLoader?.destroy(it) }
        maxAd = null
        // The loader itself is destroyed only after the ads it produced.
        nativeAdLoader?.destroy()
        nativeAdLoader = null

        currentAd = null
        configHolder.removeListener(loadCallback)
        loading = false
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    override fun onStart(owner: LifecycleOwner) {
        if (DebugFlags.enabled) Log.d(TAG, "loadBannerAd onStart")
        // The timer runs only between onStart and onStop of the observed lifecycle.
        refreshTimer?.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        if (DebugFlags.enabled) Log.d(TAG, "loadBannerAd onStop")
        refreshTimer?.stop()
    }

    fun setEventFrom(eventFrom: String) {
        this.eventFrom = eventFrom
        // Replays a deferred show once. If the new label is also blank, trackBannerShow sets the
        // flag again.
        if (pendingShow) {
            pendingShow = false
            trackBannerShow()
        }
    }

    /**
     * Logs A_Banner_Show with the from label only when eventFrom is not blank and analytics is
     * present. A blank label defers the event through pendingShow, but a missing analytics
     * instance drops it without deferring.
     */
    fun trackBannerShow() {
        val from = eventFrom
        val eventAdMobile = !from.isBlankText()
        if (eventAdMobile) {
            val mediation = AdMediation.getInstance(context)
            val listener = Bundle()
            listener.putString("from", from)
            if (mediation.analytics != null) {
                Analytics.logEvent(listener, "A_Banner_Show")
            }
        } else {
            pendingShow = true
        }
    }

    /**
     * The container is cleared first, so at most one banner is shown. A null view brings back the
     * placeholder, and a view that already has a parent is not added, because Android throws when
     * a child has two parents.
     */
    fun attachView(
        bannerView: View?,
        adId: String,
        adType: AdType,
        hidePlaceholder: Boolean,
        track: Boolean
    ) {
        (binding.adContainer as FrameLayout).removeAllViews()
        val placeholder = binding.loadingImage as ImageView
        if (bannerView == null) {
            placeholder.visibility = VISIBLE
        } else if (bannerView.parent == null) {
            if (hidePlaceholder) {
                placeholder.visibility = GONE
            }
            (binding.adContainer as FrameLayout).addView(bannerView, 0)
            if (AdType.AD_ADMOB_NATIVE == adType) {
                val params = bannerView.layoutParams as LayoutParams
                // AdMob native views are forced to a height of 60 dp.
                params.height = context.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60).toInt()
                bannerView.layoutParams = params
            }
            if (track) {
                AdMediation.track(AdMediation.getInstance(context), "adm_banner_show")
                AdLog.output(adType.type + " " + adId)
                trackBannerShow()
            }
        }
    }
}
