/*
 * Adapts one GMA AdListener to three callers selected by mode: 0 for native loads started by
 * AdManagerBannerProvider, 1 for AdmobNativeBanner, and 2 for a collapsible banner shown in
 * AdSmallBannerView. Because target and holder are typed Any, each branch casts them to the types
 * its mode expects at callback time, and a mismatch throws ClassCastException. Modes 0 and 1
 * forward load failures and impressions to the holder as an AdLoadCallback and leave a successful
 * load to the superclass. Mode 2 installs the loaded AdView into the container and otherwise
 * defers to the superclass.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import adload.AdLoadCallback
import app.sensor.AdValueInfo
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import debug.DebugFlags
import adlog.AdLog
import admediation.AdMediation

class MediationAdListener(val adId: String,
    val target: Any,
    val holder: Any,
    val mode: Int
) : AdListener() {

    /**
     * Used for the collapsible banner: the AdView becomes the target, the container becomes the
     * holder, and mode is fixed at 2.
     */
    constructor(view: AdView, container: AdSmallBannerView, adId: String) : this(adId, view, container, 2)
    
    override fun onAdClicked() {
        when(mode) {
            0-> {}
            1-> {}
            else-> {
                super.onAdClicked()
            }
        }
    }

    override fun onAdClosed() {
        when(mode) {
            0-> {}
            1-> {}
            else-> {
                super.onAdClosed()
            }
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when(mode) {
            0-> {
                AdLog.log("nt ${adId}")
                val msg = "startLoadingAdmobNative onAdFailedToLoad adId $adId $adError"
                if (DebugFlags.enabled) {
                    Log.d((target as AdManagerBannerProvider).tag, msg)
                }
                (holder as AdLoadCallback).onFailed(adError.toString())
            }
            1-> {
                AdLog.log("nt ${adId}")
                val msg = "startLoadingAdmobNative onAdFailedToLoad adId $adId $adError"
                if (DebugFlags.enabled) {
                    Log.d((target as AdmobNativeBanner).tag, msg)
                }
                (holder as AdLoadCallback).onFailed(adError.toString())
            }
            else-> {
                // Mode 2 only logs the failure, so the container is not told and keeps whatever
                // view it already holds.
                val msg = "collapsible onAdFailedToLoad $adError"
                if (DebugFlags.enabled) {
                    Log.d("AdSmallBannerView", msg)
                }
            }
        }
    }

    override fun onAdImpression() {
        when(mode) {
            0-> {
                (holder as AdLoadCallback).onImpression()
            }
            1-> {
                (holder as AdLoadCallback).onImpression()
            }
            else-> {
                super.onAdImpression()
            }
        }
    }

    override fun onAdLoaded() {
        when(mode) {
            2-> {
                val target = target as AdView
                val msg = "collapsible onAdLoaded, isCollapsible: ${target.isCollapsible}"
                if (DebugFlags.enabled) {
                    Log.d("AdSmallBannerView", msg)
                }
                val holder = holder as AdSmallBannerView
                // A load that completes after the hosting Activity is finishing or destroyed is
                // discarded and its view destroyed; a context that is not an Activity skips this
                // check.
                if (holder.context is Activity) {
                    if ((holder.context as Activity).isFinishing) {
                        target.destroy()
                        return
                    }
                    if ((holder.context as Activity).isDestroyed) {
                        target.destroy()
                        return
                    }
                }
                holder.collapsible = false
                // Destroy adView cũ
                if (holder.adView !== target) holder.adView?.destroy()
                // The container now owns this view; the previous one was destroyed just above
                // unless it is the very same instance, checked by reference.
                holder.adView = target
                var valueInfo: AdValueInfo? = null
                // A paid-event listener is attached only when the config has an sdkBridge;
                // otherwise null is passed, leaving the view without one.
                if (AdMediation.getConfig(holder.context).sdkBridge != null) {
                    val adSourceName = target.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: "Unknown"

                    valueInfo = AdValueInfo(adSourceName, "Banner", 6)
                } 
                target.setOnPaidEventListener(valueInfo ) 
                val type = AdType.AD_ADMOB_BANNER
                AdSmallBannerView.addBannerView(holder, target, adId, type)
            }
            else-> {
                super.onAdLoaded()
            }
        }
    }

    override fun onAdOpened() {
        when(mode) {
            0-> {}
            1-> {}
            else-> {
                super.onAdOpened()
            }
        }
    }
}
