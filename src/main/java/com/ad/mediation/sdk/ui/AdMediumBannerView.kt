/*
 * A medium banner view that inflates its layout, gathers every child view into a binding and
 * starts an ad request as soon as it is built. The ad config decides the path: with no Max banner
 * entry the request goes through the manager with this view's AdLoader, a Max native entry loads a
 * native ad through a NativeAdCallback, and any other entry creates a Max banner view and shows it
 * at once. A progress animation plays in the loading image in the meantime. When an observed
 * lifecycle is destroyed, onDestroy releases the held ad and unregisters the loader.
 */
package com.ad.mediation.sdk.ui

import admanager.MediationAdManager
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import banner.AdLoader
import banner.NativeAdCallback
import banner.RoundedOutlineProvider
import binding.MediumBannerBinding
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.elbelix.plugin.views.GradientBackgroundView
import com.wallpapers.uhd.live.themes.widgets.R
import logging.AdLog
import mediation.AdMediation
import transform.BitmapTransform
import viewfinder.ChildViews
import webp.WebpAnimation
import webp.WebpAnimationTransformation

class AdMediumBannerView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0), LifecycleObserver {

    companion object {
        private const val TAG = "AdMediumBannerView"
    }

    private lateinit var binding: MediumBannerBinding
    /**
     * The manager comes from the AdMediation instance for this context, so all banners obtained
     * this way share whatever state it holds.
     */
    private val adManager: MediationAdManager = AdMediation.getInstance(context).adManager
    /**
     * This one AdLoader instance is passed to loadAd and later to removeListener, so it must stay
     * the same object for the listener to be removed.
     */
    private val adLoader: AdLoader = AdLoader(context, this)

    /**
     * True only when the attribute at index 0 is true and native style is not globally disabled;
     * for example, an attribute of true with disableNativeStyle set gives false.
     */
    private val nativeStyle: Boolean

    /**
     * May hold a NativeAd, a MaxAdView or a MaxAd; onDestroy checks each type in turn, and null
     * means nothing to release.
     */
    private var adObject: Any? = null

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AdMediumBannerView)
        nativeStyle = styledAttrs.getBoolean(0, false) && !AdMediation.disableNativeStyle
        styledAttrs.recycle()

        // Inflated without attaching so the root can be added explicitly below and still be cast
        // to CardView for the binding.
        val view = LayoutInflater.from(context).inflate(
            R.layout.mediation_banner_medium, this, false
        )
        addView(view)

        // every child view of the layout is required
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        // A null result throws the NullPointerException with the resource name, while a view of
        // the wrong type fails the cast with a ClassCastException instead.
        val adButtonBottom = ChildViews.find(view, R.id.ad_button_bottom) as TextView?
            ?: throw missingView(R.id.ad_button_bottom)
        val adButtonTop = ChildViews.find(view, R.id.ad_button_top) as TextView?
            ?: throw missingView(R.id.ad_button_top)
        val adDesc = ChildViews.find(view, R.id.ad_desc) as TextView?
            ?: throw missingView(R.id.ad_desc)
        val adIcon = ChildViews.find(view, R.id.ad_icon) as ImageView?
            ?: throw missingView(R.id.ad_icon)
        val adLoading = ChildViews.find(view, R.id.ad_loading) as ImageView?
            ?: throw missingView(R.id.ad_loading)
        val adMedia = ChildViews.find(view, R.id.ad_media) as MediaView?
            ?: throw missingView(R.id.ad_media)
        val adTitle = ChildViews.find(view, R.id.ad_title) as TextView?
            ?: throw missingView(R.id.ad_title)
        val bgGradBottom = ChildViews.find(view, R.id.bg_grad_bottom) as GradientBackgroundView?
            ?: throw missingView(R.id.bg_grad_bottom)
        val bgGradTop = ChildViews.find(view, R.id.bg_grad_top) as GradientBackgroundView?
            ?: throw missingView(R.id.bg_grad_top)
        val icon = ChildViews.find(view, R.id.icon) as TextView?
            ?: throw missingView(R.id.icon)
        val maxAdPlaceholder = ChildViews.find(view, R.id.max_ad_placeholder) as FrameLayout?
            ?: throw missingView(R.id.max_ad_placeholder)
        val nativeAd = ChildViews.find(view, R.id.native_ad) as NativeAdView?
            ?: throw missingView(R.id.native_ad)
        val nativeBannerAdEffect = ChildViews.find(view, R.id.native_banner_ad_effect) as ConstraintLayout?
            ?: throw missingView(R.id.native_banner_ad_effect)
        // The layout root must be a CardView, or this cast throws.
        binding = MediumBannerBinding(
            view as CardView, adButtonBottom, adButtonTop, adDesc, adIcon, adLoading,
            adMedia, adTitle, bgGradBottom, bgGradTop, icon, maxAdPlaceholder, nativeAd,
            nativeBannerAdEffect
        )

        // Logged on every construction, before any branch, so each view counts as one request.
        AdMediation.getInstance(context).logEvent("adm_banner_request")

        // load banner ad
        val adParam: AdMediationAdInfo? = adManager.config?.bannerMax
        // Null when either the config or its bannerMax entry is absent, and the loader path is
        // used.
        if (adParam == null) {
            adManager.loadAd(adLoader)
        } else {
            if (adParam.adType == AdType.AD_MAX_NATIVE) {
                adManager.loadMaxNativeAd(
                    context.applicationContext, adParam.id, nativeStyle,
                    NativeAdCallback(this, context)
                )
            } else {
                // The banner is shown straight away, so the loading image is hidden here rather
                // than in a callback; index 0 places it beneath any other children of the
                // placeholder.
                val ad = adManager.createMaxBannerView(context.applicationContext, adParam.id)
                adObject = ad
                ad.gravity = Gravity.CENTER
                binding.adLoading.visibility = View.GONE
                binding.maxAdPlaceholder.visibility = View.VISIBLE
                binding.maxAdPlaceholder.addView(ad, 0)
                AdMediation.getInstance(context).logEvent("adm_banner_show")
            }
        }

        // The same transformation serves static frames and, wrapped, animated WebP frames.
        val transformation = BitmapTransform()
        Glide.with(this).d()
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(transformation)
            .optionalTransform(WebpAnimation::class.java, WebpAnimationTransformation(transformation))
            .into(binding.adLoading)
        // One provider is shared by both gradient views, and clipToOutline must be set for the
        // outline to actually clip their drawing.
        val outlineProvider = RoundedOutlineProvider(context)
        binding.bgGradTop.clipToOutline = true
        binding.bgGradTop.outlineProvider = outlineProvider
        binding.bgGradBottom.clipToOutline = true
        binding.bgGradBottom.outlineProvider = outlineProvider
    }


    /**
     * Runs only if this view has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AdLog.log(TAG, "loadBannerAd onDestroy")
        (adObject as? NativeAd)?.destroy()
        (adObject as? MaxAdView)?.let {
            // The extra parameter is set before stopAutoRefresh so that call can act on it.
            it.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            it.stopAutoRefresh()
            it.destroy()
        }
        (adObject as? MaxAd)?.let {
            adManager.destroyMaxAd(it)
        }
        // Cleared so a repeated call finds nothing left to destroy.
        adObject = null
        adManager.removeListener(adLoader)
    }
}
