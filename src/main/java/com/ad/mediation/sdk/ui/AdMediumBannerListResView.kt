/*
 * Shows a native ad inside an inflated card layout, loads that ad through the shared native banner
 * manager, logs show events and runs a refresh countdown. The constructor reads the event source
 * from styled attributes, checks that every required child view exists and bundles the children
 * into the binding holder. When mediation is enabled it also resets the banner config and
 * preloads. loadAd either hands the manager's cached ad to the listener adapter or starts a MAX
 * native load, then builds the refresh timer once. Attach, detach, lifecycle start and stop, and
 * visibility changes start or stop that timer, and destroyAd releases whatever ad object is held.
 */
package com.ad.mediation.sdk.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import app.ads.AdListenerAdapter
import app.ads2.AdmobNativeBanner
import app.ads2.BannerNativeAdListener
import app.settings.state.SettingsStateHolder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import refresh.BannerRefreshCallback
import com.ad.mediation.sdk.R
import com.ad.mediation.sdk.models.AdStatus
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import timer.CountdownTimer
import analytics.Analytics
import debug.DebugFlags
import mediation.AdMediation
import mediation.AdStyleables

class AdMediumBannerListResView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), DefaultLifecycleObserver {
    /**
     * Built by loadAd at most once per view; it stays null when the interval is below 5, and every
     * start or stop call on it is then a no-op.
     */
    private var refreshTimer: CountdownTimer? = null
    /**
     * Holds the current ad; destroyAd checks it against NativeAd, MaxAdView and MaxAd, and any
     * other type is simply dropped when the field is cleared.
     */
    var mAdObject: Any? = null
    /**
     * Set when trackShow could not log yet; setEventFrom consumes it and retries once.
     */
    private var pendingShow: Boolean = false
    val adManagerBanner: AdmobNativeBanner =
        AdMediation.getInstance(context).nativeBanner
    private var eventFrom = ""
    /**
     * Stops a second native load from starting while one is in flight; destroyAd resets it.
     */
    var loading = false
    /**
     * This same instance receives cached ads and failures in loadAd and is removed from the
     * manager in destroyAd, so it must stay one stable reference.
     */
    private val adLoadCallback = AdListenerAdapter(1, context, this)
    val binding: SettingsStateHolder

    init {
        context.obtainStyledAttributes(attrs, AdStyleables.attrs).apply {
            // A missing attribute becomes an empty string, which keeps trackShow deferring until
            // setEventFrom supplies a source.
            eventFrom = getString(0).orEmpty()
        }.recycle()

        val view = LayoutInflater.from(context)
            .inflate(R.layout.ad_medium_banner_list_res, this, false)
        addView(view)

        // Every required child view must be present; otherwise the missing ID is reported
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val button = ViewBindings.findChildViewById(view, R.id.ad_call_to_action) as Button? ?: missingView(R.id.ad_call_to_action)
        ViewBindings.findChildViewById(view, R.id.ad_call_to_action_refresh) as TextView? ?: missingView(R.id.ad_call_to_action_refresh)
        val firstText = ViewBindings.findChildViewById(view, R.id.ad_headline) as TextView? ?: missingView(R.id.ad_headline)
        val iconView = ViewBindings.findChildViewById(view, R.id.ad_icon) as ImageView? ?: missingView(R.id.ad_icon)
        val loadingView = ViewBindings.findChildViewById(view, R.id.ad_loading) as ImageView? ?: missingView(R.id.ad_loading)
        val mediaView = ViewBindings.findChildViewById(view, R.id.ad_media) as MediaView? ?: missingView(R.id.ad_media)
        val secondText = ViewBindings.findChildViewById(view, R.id.ad_text) as TextView? ?: missingView(R.id.ad_text)
        ViewBindings.findChildViewById(view, R.id.ad_media_card) as CardView? ?: missingView(R.id.ad_media_card)
        // The root itself is cast rather than looked up; a layout whose root is not a CardView
        // fails here with ClassCastException.
        val rootCard = view as CardView
        ViewBindings.findChildViewById(view, R.id.ad_badge) as ImageView? ?: missingView(R.id.ad_badge)
        val container = ViewBindings.findChildViewById(view, R.id.ad_container) as FrameLayout? ?: missingView(R.id.ad_container)
        val nativeAdView = ViewBindings.findChildViewById(view, R.id.ad_native_view) as NativeAdView? ?: missingView(R.id.ad_native_view)
        ViewBindings.findChildViewById(view, R.id.ad_native_content) as ConstraintLayout? ?: missingView(R.id.ad_native_content)
        binding = SettingsStateHolder(
            button, firstText, iconView, loadingView, mediaView, secondText,
            rootCard, container, nativeAdView
        )

        // Preloading only when mediation is enabled matches the early return in loadAd.
        if (AdMediation.enabled) {
            adManagerBanner.config?.reset()
            adManagerBanner.preload()
        }

        // CenterInside is applied to static bitmaps and to animated WebP frames alike, so the
        // loading animation scales the same way in both cases.
        val options = CenterInside()
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(options)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options))
            .into(loadingView)
    }

    fun setEventFrom(eventFrom: String) {
        this.eventFrom = eventFrom
        if (pendingShow) {
            pendingShow = false
            trackShow()
        }
    }

    fun trackShow() {
        // Logging needs a non-blank source and a VISIBLE view; otherwise the show is remembered
        // and replayed by setEventFrom, not by a later visibility change.
        if (eventFrom.isBlank() || visibility != View.VISIBLE) {
            pendingShow = true
            return
        }
        val adMediation = AdMediation.getInstance(
            context
        )
        val bundle = Bundle()
        bundle.putString("from", eventFrom)
        // With no analytics listener registered the event is dropped, not deferred.
        if (adMediation.analyticsListener != null) {
            Analytics.logEvent(bundle, "A_Native_Show")
        }
    }

    fun loadAd() {
        if (!AdMediation.enabled) {
            return
        }

        val config = adManagerBanner.config

        val adInfo = config?.bannerMax
        // With no MAX banner config the view falls back to whatever ad the manager has cached.
        if (adInfo == null) {
            // Hand over a cached ad if there is one, otherwise report the failure
            val cachedAd = adManagerBanner.cachedAd
            val cachedInfo = adManagerBanner.cachedInfo
            // The ad and its id are both required; the cache is cleared before the handover, so a
            // later loadAd finds it empty.
            if (cachedAd != null && cachedInfo?.id != null) {
                adManagerBanner.cachedAd = null
                adManagerBanner.cachedInfo = null
                adLoadCallback.onAdLoaded(cachedAd, cachedInfo)
            } else {
                adLoadCallback.onAdFailed("show failed $cachedAd ${cachedInfo?.id}")
            }

            // Unless a load is already running, the status is reset and a preload starts,
            // refilling the cache for the next call.
            if (adManagerBanner.status != AdStatus.Loading) {
                adManagerBanner.status = AdStatus.NULL
                adManagerBanner.preload()
            }

        } else {
            // Any non-native MAX type returns here, before the refresh timer is set up.
            if (adInfo.adType != AdType.AD_MAX_NATIVE) {
                return
            }

            AdMediation.getInstance(context).logEvent("adm_banner_request")

            val adInfo1 = adManagerBanner.config?.bannerMax
            if (adInfo1 == null) {
                adManagerBanner.requestAd(adLoadCallback)
            } else {
                if (adInfo1.adType == AdType.AD_MAX_NATIVE) {
                    // A repeated loadAd while loading is true skips the request but still reaches
                    // the timer setup below.
                    if (!loading) {
                        loading = true
                        adManagerBanner.loadNativeAd(
                            context.applicationContext, adInfo1.id, false,
                            1, BannerNativeAdListener(1, this, context)
                        )
                    }
                } else {
                    val message = "adInfo.adType is not supported ${adInfo1.adType}"
                    if (DebugFlags.enabled) {
                        Log.w("AdMediumBannerListResView", message)
                    }
                }
            }
        }

        // Example: refreshInterval null gives 20, so a timer is built and started; an interval of
        // 3 builds none, and the next loadAd checks again.
        if (refreshTimer == null) {
            val refreshInterval = adManagerBanner.config?.refreshInterval ?: 20
            if (refreshInterval >= 5) {
                refreshTimer = CountdownTimer(refreshInterval).apply {
                    callback = BannerRefreshCallback(this@AdMediumBannerListResView)
                }
            }
            refreshTimer?.start()
        }
    }

    fun destroyAd() {
        if (DebugFlags.enabled) {
            Log.d("AdMediumBannerListResView", "loadBannerAd onDestroy")
        }
        (mAdObject as? NativeAd)?.destroy()
        (mAdObject as? MaxAdView)?.also {
            // Auto-refresh is paused before destroy, so the banner view stops reloading first.
            it.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            it.stopAutoRefresh()
            it.destroy()
        }
        (mAdObject as? MaxAd)?.also {
            adManagerBanner.destroyAd(it)
        }
        mAdObject = null
        // Unregistering the adapter and clearing loading lets a later loadAd start a fresh load;
        // the refresh timer is left in place.
        adManagerBanner.removeListener(adLoadCallback)
        loading = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshTimer?.start()
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        refreshTimer?.start()
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {
        refreshTimer?.stop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroyAd()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshTimer?.stop()
    }

    /**
     * Only VISIBLE starts the timer; INVISIBLE and GONE both stop it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            refreshTimer?.start()
        } else {
            refreshTimer?.stop()
        }
    }

    companion object
}
