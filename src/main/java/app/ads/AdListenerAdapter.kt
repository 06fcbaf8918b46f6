/*
 * Routes ad mediation callbacks to one of several consumers, chosen by the integer type fixed at
 * construction, so each override is a when over that value and any kind it does not list does
 * nothing. Kind 0 forwards all six events to the AdCallback in delegate and adds analytics on
 * reward and show. Kinds 1 to 3 take a loaded native ad and bind it into the banner view held in
 * target, after releasing the ad that view held before. Kind 4 re-enables ControlActivity's unlock
 * button and runs an UnlockTask on reward. delegate and target are untyped and cast per kind, so a
 * mismatched pairing throws ClassCastException at the first event that reads them.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.callback.AdCallback
import app.logging.DebugLog
import app.mediation.AdMediation
import app.tracking.AdLog
import app.eldania.UnlockTask
import app.util.DimensionUtils
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.models.NativeBannerEffect
import com.ad.mediation.sdk.ui.AdMediumBannerListResView
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.ad.mediation.sdk.ui.NativeBannerAdEffectView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity

/**
 * Ad callback shared by several users, selected by [type]:
 * 0 forwards to another [AdCallback], 1 to 3 fill the SDK banner views,
 * 4 serves ControlActivity (the app constructs no kind 5, so its WallpaperActivity branches are
 * left out).
 */
class AdListenerAdapter(
    val type: Int,
    val delegate: Any?,
    val target: Any?
) : AdCallback() {

    /**
     * Only kind 0 reacts to clicks, by forwarding; every other kind ignores them.
     */
    override fun onAdClicked() {
        when (type) {
            0 -> {
                (delegate as AdCallback).onAdClicked()
            }
        }
    }

    /**
     * Kind 4 re-enables the unlock button here and again in onAdFailed, so the button comes back
     * whether the ad closes or fails.
     */
    override fun onAdClosed() {
        when (type) {
            0 -> {
                (delegate as AdCallback).onAdClosed()
            }
            4 -> {
                (target as ControlActivity).binding.unlockButton.isEnabled = true
            }
        }
    }

    /**
     * rewardItem carries the loaded ad object and mediaInfo carries its id and AdType; kinds 1 to
     * 3 need both and return early when either is null, leaving the banner as it was.
     */
    override fun onAdLoaded(rewardItem: Any?, mediaInfo: AdMediationAdInfo?) {
        when (type) {
            0 -> {
                (delegate as AdCallback).onAdLoaded(rewardItem, mediaInfo)
            }
            1 -> {
                if (rewardItem == null || mediaInfo == null) {
                    return
                }
                val d = delegate as Context

                // When the host Activity is finishing or destroyed, the new ad goes straight to
                // destroyAd and is never bound into the dying view; a Context that is not an
                // Activity skips this check.
                if (d is Activity) {
                    val activity = d as Activity
                    if (activity.isFinishing || activity.isDestroyed) {
                        val holder = target as AdMediumBannerListResView
                        holder.adManagerBanner.destroyAd(rewardItem)
                        return
                    }
                }

                // The ad shown before is released and the field cleared before anything is bound,
                // so the holder keeps at most one ad; if the new item is not a NativeAd, the
                // holder ends up with no ad while its views are left untouched.
                val holder = target as AdMediumBannerListResView
                holder.adManagerBanner.destroyAd(holder.mAdObject)
                holder.mAdObject = null
                if (rewardItem is NativeAd) {
                    holder.mAdObject = rewardItem
                    val nativeAd: NativeAd = rewardItem
                    val id = mediaInfo.id
                    val adType = mediaInfo.adType
                    // The binding fields are cast to the widget types the NativeAdView needs; the
                    // card background is cleared and the placeholder image hidden before the ad
                    // content appears.
                    val adView = holder.binding.handler as CardView
                    adView.setBackgroundColor(0)
                    val adPlaceHolderView = holder.binding.listeners as ImageView
                    adPlaceHolderView.visibility = View.GONE
                    val adView2 = holder.binding.runnable as NativeAdView
                    val headlineView = holder.binding.pending as TextView
                    val bodyView = holder.binding.fetchHandler as TextView
                    val adLogo = holder.binding.lock as ImageView
                    val mediaView = holder.binding.cache as MediaView

                    // Each asset view is registered with the NativeAdView before setNativeAd is
                    // called, because the SDK reads these assignments when the ad is attached.
                    adView2.callToActionView = holder.binding.view as Button
                    adView2.headlineView = headlineView
                    adView2.bodyView = bodyView
                    adView2.iconView = adLogo
                    adView2.mediaView = mediaView
                    adView2.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

                    // The icon is loaded with Glide only when the ad supplies a URI and the
                    // holder's Context is not a finishing or destroyed Activity, since Glide.with
                    // rejects destroyed activities; an exception from the load does not stop the
                    // binding below.
                    val imageUri = nativeAd.icon?.uri
                    if (imageUri != null) {
                        val context = holder.context
                        if (context !is Activity || (!context.isFinishing && !context.isDestroyed)) {
                            try {
                                Glide.with(holder.context)
                                    .load(imageUri).into(adLogo)
                            } catch (e: Exception) {
                            }
                        } else {
                            val message = "context is activity and is finishing or destroyed " + holder.context
                            if (DebugLog.enabled) {
                                Log.e("AdMediumBannerListResView", message)
                            }
                        }
                    } else {
                        // With no URI the icon view keeps what it held; the icon and its drawable
                        // are logged only when DebugLog.enabled is true.
                        val message =
                            "ad.icon uri is null  " + nativeAd.icon + " " + nativeAd.icon?.drawable + " " + nativeAd.icon?.uri + " "
                        if (DebugLog.enabled) {
                            Log.e("AdMediumBannerListResView", message)
                        }
                    }

                    // Only the headline, body and media content are copied here; this kind never
                    // sets the call-to-action button's text.
                    headlineView.text = nativeAd.headline
                    bodyView.text = nativeAd.body
                    mediaView.mediaContent = nativeAd.mediaContent

                    // Call the NativeAdView's setNativeAd method to register the
                    // NativeAdObject.
                    adView2.setNativeAd(nativeAd)

                    adView2.visibility = View.VISIBLE

                    // Each successful bind reports one adm_banner_show event and logs the AdType's
                    // type and the ad id, joined by a space, before trackShow.
                    AdMediation.logEvent(AdMediation.getInstance(holder.context), "adm_banner_show")

                    AdLog.log("${adType.type} $id")
                    holder.trackShow()
                }
            }

            // Same flow as kind 1 for AdNewMediumBannerView, adding a choice between two buttons
            // and a fixed height for one ad type.
            2 -> {
                if (rewardItem == null || mediaInfo == null) {
                    return
                }
                val d = delegate as Context

                if (d is Activity) {
                    val activity = d as Activity
                    if (activity.isFinishing || activity.isDestroyed) {
                        val adViewHolder = target as AdNewMediumBannerView
                        adViewHolder.adManagerBanner.destroyAd(rewardItem)
                        return
                    }
                }
                val adViewHolder = target as AdNewMediumBannerView
                adViewHolder.adManagerBanner.destroyAd(adViewHolder.adObject)
                adViewHolder.adObject = null
                if (rewardItem is NativeAd) {
                    // google ad
                    adViewHolder.adObject = rewardItem
                    val nativeAd: NativeAd = rewardItem
                    val id = mediaInfo.id
                    val adType = mediaInfo.adType

                    (adViewHolder.binding.rootLayout as LinearLayout).setBackgroundColor(0)
                    (adViewHolder.binding.card as CardView).setCardBackgroundColor(Color.parseColor("#66222125"))

                    val adPlaceHolderView = adViewHolder.binding.placeholder as ImageView
                    adPlaceHolderView.visibility = View.GONE
                    val btnHolder: View = adViewHolder.binding.refreshCallToAction as Button
                    // canRefresh picks the button: when true, refreshCallToAction is shown and
                    // registered as the call-to-action and callToAction is hidden; when false, the
                    // reverse, so exactly one of the two is visible.
                    btnHolder.visibility = if (adViewHolder.canRefresh) View.VISIBLE else View.GONE
                    val btnListener: View = adViewHolder.binding.callToAction as Button
                    btnListener.visibility = if (adViewHolder.canRefresh) View.GONE else View.VISIBLE
                    val adView2 = adViewHolder.binding.nativeAdView as NativeAdView
                    val headlineView = adViewHolder.binding.headline as TextView
                    val bodyView = adViewHolder.binding.body as TextView
                    val adLogo = adViewHolder.binding.icon as ImageView
                    val mediaView = adViewHolder.binding.mediaView as MediaView

                    adView2.callToActionView = if (adViewHolder.canRefresh) btnHolder else btnListener
                    adView2.headlineView = headlineView
                    adView2.bodyView = bodyView
                    adView2.iconView = adLogo
                    adView2.mediaView = mediaView

                    val imageUri = nativeAd.icon?.uri
                    if (imageUri != null) {
                        val context = adViewHolder.context
                        if (context !is Activity || (!context.isFinishing && !context.isDestroyed)) {
                            try {
                                Glide.with(adViewHolder.context)
                                    .load(imageUri).into(adLogo)
                            } catch (e: Exception) {
                            }
                        } else {
                            val message = "context is activity and is finishing or destroyed " + adViewHolder.context
                            if (DebugLog.enabled) {
                                Log.e("AdNewMediumBannerView", message)
                            }
                        }
                    } else {
                        val message =
                            "ad.icon uri is null  " + nativeAd.icon + " " + nativeAd.icon?.drawable + " " + nativeAd.icon?.uri + " "
                        if (DebugLog.enabled) {
                            Log.e("AdNewMediumBannerView", message)
                        }
                    }

                    headlineView.text = nativeAd.headline
                    bodyView.text = nativeAd.body
                    mediaView.mediaContent = nativeAd.mediaContent

                    // Call the NativeAdView's setNativeAd method to register the
                    // NativeAdObject.
                    adView2.setNativeAd(nativeAd)

                    adView2.visibility = View.VISIBLE

                    AdMediation.logEvent(AdMediation.getInstance(adViewHolder.context), "adm_banner_show")

                    AdLog.log("${adType.type} $id")
                    // For AD_ADMOB_NATIVE the NativeAdView height becomes 180 in dip units,
                    // converted by DimensionUtils and truncated by toInt(); the cast requires
                    // FrameLayout params, and other ad types keep their layout height.
                    if (AdType.AD_ADMOB_NATIVE == adType) {
                        val lp = adView2.layoutParams

                        val layoutParams = lp as FrameLayout.LayoutParams
                        layoutParams.height = DimensionUtils.applyDimension(
                            adViewHolder.context,
                            TypedValue.COMPLEX_UNIT_DIP, 180
                        ).toInt()

                        adView2.layoutParams = layoutParams
                    }
                    adViewHolder.trackShow()
                }
            }

            // Unlike kinds 1 and 2, kind 3 builds a new banner view for each load, hands it to
            // AdSmallBannerView.addBannerView, and also accepts a ready-made View as the ad.
            3 -> {
                if (rewardItem == null || mediaInfo == null) {
                    return
                }
                val d = delegate as Context

                if (d is Activity) {
                    val activity = d as Activity
                    if (activity.isFinishing || activity.isDestroyed) {
                        val adViewHolder = target as AdSmallBannerView
                        adViewHolder.configHolder.destroyAd(rewardItem)
                        return
                    }
                }
                val adViewHolder = target as AdSmallBannerView
                adViewHolder.configHolder.destroyAd(adViewHolder.currentAd)
                adViewHolder.currentAd = null
                // bannerView stays null when rewardItem is neither a NativeAd nor a View, and that
                // null is passed on to addBannerView.
                var bannerView: View? = null
                if (rewardItem is NativeAd) {
                    // google ad
                    adViewHolder.currentAd = rewardItem
                    val nativeAd = rewardItem as NativeAd

                    // The layout is inflated with the application Context and no parent, so it has
                    // no parent LayoutParams until addBannerView attaches it.
                    val adView = LayoutInflater.from(adViewHolder.context.applicationContext)
                        .inflate(R.layout.v1_layout_ad_banner_small_placeholder, null, false) as NativeAdView
                    val adViewBtnEffect = adView.findViewById<NativeBannerAdEffectView>(R.id.admob_ani_btn_effect_container)
                    // The button effect comes from the holder's config; when the config or its
                    // effect is null, a default NativeBannerEffect is used, so btnEffect is
                    // non-null from here on.
                    val ani = adViewHolder.configHolder.config
                    var btnEffect = ani?.effect
                    if (btnEffect == null) {
                        btnEffect = NativeBannerEffect()
                    }
                    // The effect layout is inflated into its container only when the inflated
                    // layout contains that container.
                    if (adViewBtnEffect != null) {
                        View.inflate(adViewBtnEffect.context, btnEffect.getLayout(), adViewBtnEffect)
                    }

                    // These four views must exist in the layout: assigning a findViewById result
                    // to a non-null Kotlin type throws if it returns null.
                    val headlineView: TextView = adView.findViewById<AppCompatTextView>(R.id.ad_headline)
                    val bodyView: TextView = adView.findViewById<AppCompatTextView>(R.id.ad_text)
                    val buttonView: TextView = adView.findViewById<AppCompatButton>(R.id.ad_call_to_action)
                    val iconView: AppCompatImageView = adView.findViewById(R.id.ad_icon)

                    adView.callToActionView = buttonView
                    adView.headlineView = headlineView
                    adView.bodyView = bodyView
                    adView.iconView = iconView

                    val imageUri = nativeAd.icon?.uri
                    if (imageUri != null) {
                        val context = adViewHolder.context
                        if (context !is Activity || (!context.isFinishing && !context.isDestroyed)) {
                            try {
                                Glide.with(adViewHolder.context)
                                    .load(imageUri).into(iconView)
                            } catch (e: Exception) {
                            }
                        } else {
                            val message = "context is activity and is finishing or destroyed " + adViewHolder.context
                            if (DebugLog.enabled) {
                                Log.e("AdSmallBannerView", message)
                            }
                        }
                    } else {
                        val message =
                            "ad.icon uri is null  " + nativeAd.icon + " " + nativeAd.icon?.drawable + " " + nativeAd.icon?.uri + " "
                        if (DebugLog.enabled) {
                            Log.e("AdSmallBannerView", message)
                        }
                    }

                    // When btnShape is "circle" and the layout has the circle view, the circle
                    // replaces the text button as the registered call-to-action, while the text
                    // button still receives the callToAction text.
                    val buttonCircle = adView.findViewById<AppCompatImageView>(R.id.ad_call_to_action_circle)
                    if (buttonCircle != null && btnEffect.btnShape == "circle") {
                        adView.callToActionView = buttonCircle
                    }
                    headlineView.text = nativeAd.headline
                    bodyView.text = nativeAd.body

                    buttonView.text = nativeAd.callToAction

                    // Call the NativeAdView's setNativeAd method to register the
                    // NativeAdObject.
                    adView.setNativeAd(nativeAd)

                    bannerView = adView
                } else if (rewardItem is View) {
                    // A View supplied as the ad is shown as is, without any native binding.
                    bannerView = rewardItem
                }

                // The holder's previous adView, if any, is destroyed before addBannerView receives
                // the new view together with the ad id and AdType.
                adViewHolder.adView?.destroy()
                AdSmallBannerView.addBannerView(adViewHolder, bannerView, mediaInfo.id, mediaInfo.adType)
            }
        }
    }

    /**
     * The String parameter named type shadows the property, so the when reads this.type; the
     * String is only forwarded. Kind 0 forwards, then tracks AdRewardGet, and kind 4 invokes the
     * UnlockTask held in delegate.
     */
    override fun onRewarded(amount: Int, type: String?) {
        when (this.type) {
            0 -> {
                (delegate as AdCallback).onRewarded(amount, type)
                Analytics.trackEvent(AnalyticsEvent.AdRewardGet)
            }

            4 -> {
                (delegate as UnlockTask).invoke()
            }

        }
    }

    /**
     * Types 1 to 3 only log the failure, so their views keep whatever they showed before.
     */
    override fun onAdFailed(errorMessage: String?) {
        when (type) {
            0 -> {
                (delegate as AdCallback).onAdFailed(errorMessage)
            }

            1 -> {
                val message = "onAdFailed $errorMessage"
                if (DebugLog.enabled) {
                    Log.i("AdMediumBannerListResView", message)
                }
            }

            2 -> {
                val message = "onAdFailed $errorMessage"
                if (DebugLog.enabled) {
                    Log.i("AdNewMediumBannerView", message)
                }
            }

            3 -> {
                val message = "onAdFailed $errorMessage"
                if (DebugLog.enabled) {
                    Log.i("AdSmallBannerView", message)
                }
            }

            // Shows a short toast with the str_control_activity_photo_not_loading text, then
            // re-enables the unlock button.
            4 -> {
                Toast.makeText(target as ControlActivity, R.string.str_control_activity_photo_not_loading, Toast.LENGTH_SHORT).show()

                (target as ControlActivity).binding.unlockButton.isEnabled = true
            }

        }
    }

    /**
     * For kind 0, target is read as the "from" value, so it must be a String or null; a null
     * target puts a null "from" in the bundle. Both analytics calls run before the delegate is
     * told.
     */
    override fun onAdShown() {
        when (type) {
            0 -> {
                val bundle = Bundle()
                bundle.putString("from", target as String?)

                Analytics.logEvent(bundle, "A_AdReward_Show")

                Analytics.trackEvent(AnalyticsEvent.AdRewardShow)

                (delegate as AdCallback).onAdShown()
            }
        }
    }
}
