package app.wallpaper.ui

import android.util.Log
import com.prisanex.app.fragment.AiFragment
import app.ads.AdListener
import app.ads2.AdLoadHolder
import app.adbanner.AdLog
import app.media3.DebugFlags

/**
 * With index 0 the target must be an AiFragment, otherwise an AdLoadHolder; any other type throws
 * ClassCastException.
 */
class AdCallback(
    private val target: Any,
    private val index: Int
) : AdListener() {
    override fun onAdLoaded(ad: Any?) {
        val adLoad = (target as AdLoadHolder)
        if (DebugFlags.enabled) Log.d("w", "AdLoaded ${adLoad.adInfo}")
        adLoad.state = 1
        adLoad.ad = ad
        adLoad.listener.onStateChanged()
    }

    /**
     * For index 0 the ad button is re-enabled so the ad can be retried.
     */
    override fun onAdFailed(msg: String?) {
        if( index == 0 ){
            val aiFragment = (target as AiFragment)
            aiFragment.binding.adButton.isEnabled = true
        }else{
            val adLoad = (target as AdLoadHolder)
            if (DebugFlags.enabled) Log.d("w", "AdFailed ${adLoad.adInfo} $msg")
            adLoad.state = 2
            adLoad.listener.onStateChanged()
            // Null type or id is written as "null" in the record key.
            val posId = adLoad.adInfo?.adType?.type.toString() + " " + adLoad.adInfo?.id
            AdLog.record(posId)
        }
    }

    override fun onAdExposure() {
        if( index == 1 ){
            (target as AdLoadHolder).listener.javaClass
        }
    }

    /**
     * Only index 0 grants the unlock, saved at once through saveUserInfo(true).
     */
    override fun onRewarded(adType: Int, id: String) {
        if( index == 0 ){
            val aiFragment = (target as AiFragment)
            aiFragment.userInfo.adUnlock = true
            aiFragment.saveUserInfo(true)
        }
    }

    override fun onAdClosed() {
        if( index == 0 ){
            val aiFragment = (target as AiFragment)
            aiFragment.binding.adButton.isEnabled = true
        }
    }
}
