package com.yandex.mobile.ads.common

import unnamed.EnumValueArrayList
import unnamed.EnumValueList

/**
 * Reordering constants changes ordinals and the order of the companion's list.
 */
public enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
    APP_OPEN_AD,
    RETAIL_MEDIA;

    public companion object {
        // All constants of this enum, wrapped as a list
        private val allValues: EnumValueList<AdType> = EnumValueArrayList(AdType.values())
    }
}
