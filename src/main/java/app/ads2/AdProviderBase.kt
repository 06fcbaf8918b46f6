package app.ads2

import android.app.Activity
import android.util.Log
import adload.AdLoadCallback
import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdMediationConfig
import com.ad.mediation.sdk.models.AdStatus
import com.google.android.gms.ads.ResponseInfo
import app.callback.AdCallback
import debug.DebugFlags
import admediation.AdMediation
import app.media.AdTracker

abstract class AdProviderBase(val mediation: AdMediation) {

    var config: AdMediationConfig? = null
    var listener: AdCallback? =null

    var status: AdStatus = AdStatus.NULL

    var cachedAd: Any? = null
    var cachedInfo: AdMediationAdInfo? = null

    abstract val tag: String
    abstract fun startLoading(adInfo: AdMediationAdInfo,callback: AdLoadCallback)

    abstract fun presentAd(activity: Activity, adObject: Any, adId: String, callback: AdCallback)


    /**
     * Clearing the previous listener first means an earlier caller never receives a later result.
     */
    fun requestAd(callback: AdCallback) {
        listener = null
        
        // Requests fail unless AdMediation.isVip is true.
        if (!AdMediation.isVip) {
            callback.onFailed("VIP")
            return
        }
        if (cachedAd!=null) {
            callback.onDelivered(cachedAd,cachedInfo)
            cachedAd=null
            cachedInfo=null
            if (status != AdStatus.Loading) {
                // 2. QUAN TRỌNG: Reset status về NULL để cho phép Preload lần tiếp theo
                // chạy, nếu không nó sẽ bị chặn ở đầu hàm preload()
                status = AdStatus.NULL
                // 3. Preload ngay cái khác
                preload()
            }
            return
        }
        listener = callback
        // While a load is running, this callback waits and receives the result through deliverAd.
        if (status== AdStatus.Loading) return

        loadAds()
    }

    fun loadAds() {
        val msg = "loadAsync adList ${config?.ads} $status"
        if (DebugFlags.enabled) {
            Log.d(tag, msg)
        }
        if (!AdMediation.isVip || status == AdStatus.Loading || !AdMediation.canLoad()) return
        if (cachedAd!=null) {
            deliverAd(cachedAd,cachedInfo)
            return
        }

        val adList = config?.adList
        // 1. Validate dữ liệu trước
        if (adList.isNullOrEmpty()) {
            failLoad("no ad id")
            return
        }
        // 3. Cập nhật trạng thái
        status = AdStatus.Loading
        // 2. Khởi tạo LoadChecker
        val w = AdLoadChecker(adList)
        w.listener = AdTracker(this, 23)

        w.finished = false
        w.loadedAds.clear()

        // Khởi tạo danh sách item
        for (nextInfo in adList) {
            w.loadedAds.add(AdLoadHolder(nextInfo,w))
        }

        // Every ad unit is started in this one pass, without waiting for earlier units to finish.
        w.loadedAds.forEach {
            val listener = it.checker.listener
            if (listener != null) {
                it.attempts = 0
                val nextInfo = it.info
                val startMsg = "loadAsync startLoading $nextInfo"
                if (DebugFlags.enabled) {
                    Log.d((listener.target as AdProviderBase).tag, startMsg)
                }
                val cb = it.callback
                if (nextInfo != null)
                    (listener.target as AdProviderBase).startLoading(nextInfo, cb)
                else  cb.onFailed("no ad id")
            }
        }
        // Tracked once per load round, not once per ad unit.
        AdMediation.trackEvent(mediation,"adm_request")
    }

    /**
     * A cached ad is delivered in place of the failure.
     */
    open fun failLoad(msg:String) {
        if (cachedAd!=null) {
            deliverAd(cachedAd,cachedInfo)
            return
        }
        listener?.onFailed(msg)
        listener =null
        status = AdStatus.NULL
    }

    /**
     * With a listener waiting, the ad goes straight to it, and a different cached ad is destroyed
     * before a preload starts. With no listener, the newest ad replaces and destroys the cached
     * one; redelivering the same object keeps it. Returns the listener that received the ad, or
     * null when the ad was cached.
     */
    open fun deliverAd(adObject: Any?, adInfo: AdMediationAdInfo?):AdCallback? {
        val callback= listener
        if (callback!=null) {
            callback.onDelivered(adObject,adInfo)
            listener=null
            // Nếu trong lúc load, lại có cái cũ được deliver vào cache
            if (cachedAd != null && cachedAd != adObject) {
                destroyAd(cachedAd) // Hủy cái cũ
            }
            cachedAd = null
            status = AdStatus.NULL
            preload()
        } else {
            if (adObject!=null) {
                // Kiểm tra xem đây có phải là cái đang nằm trong cache không
                // Nếu tham số truyền vào khác cái đang giữ -> Cái cũ cần hủy
                if (cachedAd == null || cachedAd != adObject) {
                    // destroyAd is called with null when nothing is cached, so implementations
                    // must accept null.
                    destroyAd(cachedAd) // Hủy cái cũ đi
                    cachedAd = adObject // Thay bằng cái mới
                    cachedInfo = adInfo
                }
            }
            // Reset cờ để bây giờ mới cho phép cuộc gọi tiếp theo
            status = AdStatus.NULL
        }
        return callback
    }

    abstract fun destroyAd(adObject: Any?)

    open fun preload() {
        val msg = "preload $status $cachedAd"
        if (DebugFlags.enabled) {
            Log.d(tag, msg)
        }
        if (!AdMediation.isVip || cachedAd!=null || status!= AdStatus.NULL || !AdMediation.canLoad()) return
        // Preload is also skipped when there is no config or when bannerMax is set.
        if (config == null || config?.bannerMax!=null) return

        loadAds()
    }

    open fun reset() {
        destroyAd(cachedAd)
        listener=null
        cachedAd=null
        cachedInfo=null
        status = AdStatus.NULL
    }

    fun removeListener(callback: AdCallback) {
        if (listener==callback) listener=null
    }

    /**
     * The cache and status are cleared before presenting, so a second call fails until a new ad is
     * cached. On failure a preload starts.
     */
    open fun showAd(activity: Activity, callback: AdCallback) {
        val c=cachedAd
        val info=cachedInfo
        val adId=info?.id
        cachedAd =null
        cachedInfo=null
        status = AdStatus.NULL
        if (c!=null && adId!=null) {
            presentAd(activity, c, adId, callback)
        } else {
            callback.onFailed("show failed $c $adId")
            preload()
        }
    }

    companion object {
        /**
         * Falls back to "Unknown" when the response info or the adapter info is missing.
         */
        fun getAdSourceName(info: ResponseInfo?): String {
            return info?.loadedAdapterResponseInfo?.adSourceName ?: "Unknown"
        }
    }
}
