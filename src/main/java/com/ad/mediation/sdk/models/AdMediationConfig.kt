/*
 * Holds mediation settings parsed from JSON, and buildByJson drops ads whose type matches no
 * AdType. updateSuccess narrows the working list to the ads up to and including the one that
 * loaded. adList and bannerMax then read that narrowed list until reset clears it.
 */
package com.ad.mediation.sdk.models

import android.util.Log
import com.google.gson.Gson
import logger.DEBUG

data class AdMediationConfig(
    var effect: NativeBannerEffect? = null,

    // 刷新间隔
    var refreshInterval: Int = 20,

    // 广告列表
    var ads: List<AdMediationAdInfo> = listOf(),

    // 心跳间隔
    var heartbeat: Int = 0,

    // 原生广告缓存数
    var cacheNum: Int = 1,
    //原生广告重试次数和间隔

    var retryTime: Int = 0,
) {
    /**
     * Replaces ads with the entries whose check() passes, so unknown types are removed and the
     * rest get their adType set.
     */
    fun check() {
        val list: MutableList<AdMediationAdInfo> = mutableListOf()
        for (item in ads) {
            if (item.check()) {
                list.add(item)
            }
        }

        ads = list
    }

    //成功记录
    var lastSuccessList: List<AdMediationAdInfo>? = null

    fun reset() {
        lastSuccessList = null
    }

    /**
     * True for the first two entries, or for any non-null ad when the list is empty. An ad not in
     * the list gives false.
     */
    fun isTop(adWrapper :AdMediationAdInfo?) :Boolean {
        if(adWrapper == null) {
            return false
        }
        if(ads.isEmpty()) {
            return true
        }
        val index = ads.indexOf(adWrapper)
        return index == 0 || index == 1
    }

    /**
     * With five ads and a success at index 2, sub is 3 and adList becomes the first three. A null
     * or absent ad clears the record and returns -1.
     */
    fun updateSuccess(adWrapper : AdMediationAdInfo?) : Int {
        adWrapper?.let {
            val index = ads.indexOf(it)
            if(index > -1) {
                val sub = ads.size.coerceAtMost(index+1)
                lastSuccessList = ads.subList(0, sub)
                return sub
            } else {
                lastSuccessList = null
            }
        } ?: run {
            lastSuccessList = null
        }
        return -1
    }

    val adList: List<AdMediationAdInfo>
        get() {
            return lastSuccessList ?: ads
        }

    /**
     * Returns the first MAX banner or native-banner entry in the current adList, or null.
     */
    val bannerMax: AdMediationAdInfo? get() {
        for (item in adList) {
            if(item.adType == AdType.AD_MAX_BANNER || item.adType == AdType.AD_MAX_NATIVE) {
                return item
            }
        }
        return null
    }


    companion object {
        @JvmStatic
        fun buildByJson(json: String): AdMediationConfig? {
            try {
                val msg = "json $json"
                if (DEBUG) {
                    Log.d("AdMediationConfig", msg)
                }

                // Empty text and an empty object give null rather than a config built from
                // defaults.
                if (json.isEmpty() || json == "{}") {
                    return null
                }

                val ret = Gson().fromJson(json, AdMediationConfig::class.java)
                ret?.check()

                val retMsg = "ret $ret"
                if (DEBUG) {
                    Log.d("AdMediationConfig", retMsg)
                }

                return ret
            } catch (e: Throwable) {
                val errorMsg = "$e"
                if (DEBUG) {
                    Log.e("AdMediationConfig", errorMsg)
                }
            }

            return null
        }
    }
}
