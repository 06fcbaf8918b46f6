/*
 * Shows a medium native ad with a selectable call-to-action label and a heartbeat effect, loading
 * either a MAX native ad through the shared manager or a MaxAdView banner placed in the container.
 * Styled attributes supply the button style and event source, and the constructor checks all
 * required child views before building the binding. refreshAd is the load entry point: for a
 * native or missing config it builds a new refresh timer and resets the config, then loadBanner
 * picks one of three load paths. The timer and the heartbeat effect run only while the window has
 * focus. destroyAd stops and drops the timer and releases whichever ad object is held.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import app.ads.AdListenerAdapter
import app.ads2.AdmobNativeBanner
import app.ads2.BannerNativeAdListener
import app.ads3.AdSdkBridge
import app.adbanner.MediumBannerListener
import app.media.GuideBinding
import app.wallpaper.ui.CallbackDispatcher2
import com.ad.mediation.sdk.R
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.models.NativeBannerEffect
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import timer.CountdownTimer
import analytics.Analytics
import debug.DebugFlags
import mediation.AdMediation
import mediation.AdStyleables

class AdNewMediumBannerView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), DefaultLifecycleObserver {
    private var refreshTimer: CountdownTimer? = null
    /**
     * Holds the MaxAdView from the banner path, or any other ad object assigned to it; destroyAd
     * releases it by type.
     */
    var adObject: Any? = null
    private var pendingShow: Boolean = false
    /**
     * Its heartbeat comes from the config in init, and it starts and stops with window focus.
     */
    private val bannerEffect = NativeBannerEffect(0, false)
    val adManagerBanner: AdmobNativeBanner =
        AdMediation.getInstance(context).nativeBanner
    private var eventFrom = ""
    var loading = false
    private val adLoadCallback = AdListenerAdapter(2, context, this)
    /**
     * Captured once at construction and passed to loadNativeAd, so later changes to
     * AdMediation.manualRefresh do not reach this view.
     */
    val canRefresh = !AdMediation.manualRefresh
    /**
     * Matched against the STYLE_ constants; any unknown value falls back to the download label.
     */
    private var bannerStyle = 0
    val binding: GuideBinding

    init {
        // Index 1 gives the event source and index 0 the style, which defaults to 0,
        // STYLE_DOWNLOAD.
        context.obtainStyledAttributes(attrs, AdStyleables.styleAttrs, 0, 0).apply {
            eventFrom = getString(1).orEmpty()
            bannerStyle = getInt(0, 0)
        }.recycle()

        val view = LayoutInflater.from(context).inflate(R.layout.ad_new_medium_banner, this, false)
        addView(view)

        // Every required child view must be present; otherwise the missing ID is reported
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val button = ViewBindings.findChildViewById(view, R.id.ad_call_to_action) as Button? ?: missingView(R.id.ad_call_to_action)
        val secondButton = ViewBindings.findChildViewById(view, R.id.ad_call_to_action_refresh) as Button? ?: missingView(R.id.ad_call_to_action_refresh)
        val card = ViewBindings.findChildViewById(view, R.id.ad_card) as CardView? ?: missingView(R.id.ad_card)
        val firstText = ViewBindings.findChildViewById(view, R.id.ad_headline) as TextView? ?: missingView(R.id.ad_headline)
        val iconView = ViewBindings.findChildViewById(view, R.id.ad_icon) as ImageView? ?: missingView(R.id.ad_icon)
        val loadingView = ViewBindings.findChildViewById(view, R.id.ad_loading) as ImageView? ?: missingView(R.id.ad_loading)
        val mediaView = ViewBindings.findChildViewById(view, R.id.ad_media) as MediaView? ?: missingView(R.id.ad_media)
        val secondText = ViewBindings.findChildViewById(view, R.id.ad_text) as TextView? ?: missingView(R.id.ad_text)
        ViewBindings.findChildViewById(view, R.id.ad_media_card) as CardView? ?: missingView(R.id.ad_media_card)
        // This layout's root must be a LinearLayout, or the cast throws ClassCastException.
        val rootLayout = view as LinearLayout
        ViewBindings.findChildViewById(view, R.id.ad_choices) as ImageView? ?: missingView(R.id.ad_choices)
        ViewBindings.findChildViewById(view, R.id.ad_badge) as TextView? ?: missingView(R.id.ad_badge)
        val container = ViewBindings.findChildViewById(view, R.id.ad_container) as FrameLayout? ?: missingView(R.id.ad_container)
        val nativeAdView = ViewBindings.findChildViewById(view, R.id.ad_native_view) as NativeAdView? ?: missingView(R.id.ad_native_view)
        ViewBindings.findChildViewById(view, R.id.ad_native_content) as ConstraintLayout? ?: missingView(R.id.ad_native_content)
        binding = GuideBinding(
            button, secondButton, card, firstText, iconView, loadingView,
            mediaView, secondText, rootLayout, container, nativeAdView
        )

        // With no config the heartbeat is 0.
        bannerEffect.heartbeat = adManagerBanner.config?.heartbeat ?: 0
        val options = CenterInside()
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(options)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(options))
            .into(loadingView)
        // Must run after binding is assigned, because updateButtonText writes to both buttons
        // through it.
        updateButtonText()
    }

    fun destroyAd() {
        if (DebugFlags.enabled) {
            Log.d("AdNewMediumBannerView", "loadBannerAd onDestroy")
        }
        // Unlike destroyAd in the list view, the timer is also dropped here, so only a later
        // refreshAd builds a new one.
        refreshTimer?.stop()
        refreshTimer = null
        (adObject as? NativeAd)?.destroy()
        (adObject as? MaxAdView)?.also {
            it.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            it.stopAutoRefresh()
            it.destroy()
        }
        (adObject as? MaxAd)?.also {
            adManagerBanner.destroyAd(it)
        }
        adObject = null
        adManagerBanner.removeListener(adLoadCallback)
        loading = false
    }

    fun trackShow() {
        if (eventFrom.isBlank() || visibility != View.VISIBLE) {
            pendingShow = true
            return
        }
        val adMediation = AdMediation.getInstance(context)
        val bundle = Bundle()
        bundle.putString("from", eventFrom)
        if (adMediation.analyticsListener != null) {
            Analytics.logEvent(bundle, "A_Native_Show")
        }
    }

    fun setEventFrom(eventFrom: String) {
        this.eventFrom = eventFrom
        if (pendingShow) {
            pendingShow = false
            trackShow()
        }
    }

    /**
     * Three outcomes: no config asks the manager for an ad through the adapter, MAX native starts
     * a guarded native load, and any other type builds a MaxAdView banner.
     */
    fun loadBanner(context: Context) {
        if (!AdMediation.enabled) {
            return
        }
        AdMediation.getInstance(context).logEvent(
            "adm_banner_request"
        )
        val bannerInfo = adManagerBanner.config?.bannerMax
        if (bannerInfo == null) {
            adManagerBanner.requestAd(adLoadCallback)
            return
        }
        if (bannerInfo.adType == AdType.AD_MAX_NATIVE) {
            if (loading) {
                return
            }
            loading = true
            // canRefresh is passed here, so this view's native ad may refresh unless manual
            // refresh was set at construction.
            adManagerBanner.loadNativeAd(
                context.applicationContext, bannerInfo.id, canRefresh,
                2, BannerNativeAdListener(2, this, context)
            )
            return
        }
        // Any non-native ad type takes this path, using the config id as the banner unit.
        val applicationContext = context.applicationContext
        val maxAdView = MaxAdView(bannerInfo.id)
        applicationContext.resources.getDimension(R.dimen.ad_medium_banner_height)
        maxAdView.layoutParams = FrameLayout.LayoutParams(
            -1, -1
        )
        maxAdView.setBackgroundColor(0)
        // Attached before loadAd, so load results reach this view's listener.
        maxAdView.setListener(MediumBannerListener(this, context))
        // Auto-refresh starts before the first load; destroyAd stops it again.
        maxAdView.startAutoRefresh()
        // A revenue listener is attached only when the mediation has an adRevenueListener;
        // otherwise null is passed.
        maxAdView.setRevenueListener(
            if (adManagerBanner.mediation.adRevenueListener == null) null else AdSdkBridge.getAdRevenueListener()
        )
        maxAdView.loadAd()
        // Kept so destroyAd can stop, destroy and release this banner.
        adObject = maxAdView
        maxAdView.gravity = 17
        // Cleared first, so the new banner is the container's only child.
        binding.container.apply {
            visibility = View.VISIBLE
            removeAllViews()
            addView(maxAdView, 0)
        }
    }

    fun setBtnStyle(style: Int) {
        bannerStyle = style
        updateButtonText()
    }

    fun updateButtonText() {
        // Example: bannerStyle 1 shows the continue label and bannerStyle 7 falls back to
        // download; both buttons always get the same text.
        val text = when (bannerStyle) {
            STYLE_DOWNLOAD -> context.getString(R.string.ad_btn_download)
            STYLE_CONTINUE -> context.getString(R.string.ad_btn_continue)
            STYLE_NEXT -> context.getString(R.string.ad_btn_next)
            STYLE_OPEN -> context.getString(R.string.ad_btn_open)
            else -> context.getString(R.string.ad_btn_download)
        }
        binding.secondButton.text = text
        binding.button.text = text
    }

    fun refreshAd() {
        // When mediation is disabled the view hides itself and loads nothing.
        if (!AdMediation.enabled) {
            visibility = GONE
            return
        }
        val config = adManagerBanner.config
        val adInfo = config?.bannerMax
        // The timer is rebuilt only for a missing or native config; on the banner path the
        // existing timer is kept.
        if (adInfo == null || adInfo.adType == AdType.AD_MAX_NATIVE) {
            val refreshInterval = adManagerBanner.config?.refreshInterval ?: 20
            // Example: no config gives 20, so a new timer is built; below 5 no timer is built and
            // the field keeps whatever it held before.
            if (refreshInterval >= 5) {
                // Nothing in this method starts the new timer; onWindowFocusChanged starts it when
                // the window gains focus.
                refreshTimer = CountdownTimer(refreshInterval).apply {
                    callback = CallbackDispatcher2(this@AdNewMediumBannerView, 27)
                }
            }
            adManagerBanner.config?.reset()
        }
        loadBanner(context)
    }

    /**
     * Hides the view first, then releases the ad and the timer through destroyAd.
     */
    fun hideBanner() {
        visibility = GONE
        destroyAd()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The effect and the timer are started or stopped together, so both run only while the
        // window has focus.
        if (hasWindowFocus) {
            bannerEffect.start(this)
            refreshTimer?.start()
        } else {
            bannerEffect.stop(this)
            refreshTimer?.stop()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    /**
     * The other lifecycle callbacks are empty, so here only destruction is tied to the lifecycle;
     * the timer follows window focus alone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        destroyAd()
    }

    companion object {
        const val STYLE_DOWNLOAD = 0
        const val STYLE_NEXT = 2
        const val STYLE_CONTINUE = 1
        const val STYLE_OPEN = 3
    }
}
