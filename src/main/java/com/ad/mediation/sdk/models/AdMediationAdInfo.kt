/*
 * Describes one configured ad by its type string and id.
 */
package com.ad.mediation.sdk.models

data class AdMediationAdInfo(
    // 广告类型
    var type: String? = null,

    // 广告ID
    var id: String = "",

    var adType: AdType = AdType.AD_ADMOB_NATIVE
) {
    /**
     * Returns false when no AdType string matches, which leaves adType at its native default.
     */
    fun check(): Boolean {
        for (item in AdType.values()) {
            if (item.type == type) {
                adType = item
                return true
            }
        }
        return false
    }
}
