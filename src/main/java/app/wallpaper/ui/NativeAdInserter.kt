/*
 * Takes a page list and, for still or live wallpaper lists with native ads enabled in remote
 * config and a non-premium user, returns a copy with a native-ad placeholder inserted. Otherwise
 * the same list object is returned. Any mode other than 0 throws IllegalArgumentException. The
 * receiver must be an ItemListFragment.
 */
package app.wallpaper.ui

import app.ads.RemoteConfigManager
import com.prisanex.app.model.AdDetailsFormat
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import billing.BillingManager

/**
 * Mode 0 inserts a native ad item into a list (ItemListFragment's page converter).
 */
class NativeAdInserter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val mode: Int
) : kotlin.jvm.internal.j(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                // list is a var so it can be replaced by a mutable copy. The input list itself is
                // never changed.
                var list = p1 as List<*>
                val itemKey = (receiver as ItemListFragment).listType
                // Empty lists and lists typed NO_VALUE are returned as they are, with no config
                // lookup.
                if (list.isNotEmpty() && itemKey != ContentType.NO_VALUE) {
                    val adNativeByKey =
                        RemoteConfigManager.getConfigInstance().getAdSwitch(false).userModel.adNative.listResource
                    if ((itemKey == ContentType.STILL_WALLPAPER || itemKey == ContentType.LIVE_WALLPAPER) &&
                        AdDetailsFormat.isAdEnabled(adNativeByKey)
                    ) {
                        // 非付费用户时处理原生广告逻辑
                        if (!BillingManager.isPremium) {
                            // 创建原生广告项
                            val nativeAdItem = SourceBrief("").apply {
                                // The placeholder has an empty source string and is marked as an
                                // ad only by localType.
                                localType = ContentType.NATIVE_AD
                            }

                            // 将原生广告项插入到 listResource - 1 的位置（不超过列表长度）
                            RemoteConfigManager.getConfigInstance().getAdSwitch(false).userModel.adNative.listResource.takeIf { it > 1 }
                                ?.also { offset ->
                                    val newList = list.toMutableList()
                                    list = newList
                                    // With listResource 5 and 10 items, the ad lands at index 4.
                                    // With 3 items, min(4, 3) is 3, so it is appended. A
                                    // listResource of 1 or less inserts nothing.
                                    newList.add(
                                        kotlin.math.min(offset - 1, newList.size),
                                        nativeAdItem
                                    )
                                }
                        }
                    }
                }
                // This is either the original list or the copy with the ad.
                return list
            }
            // The other modes (kotlinx.serialization's element tracking) belong to that library.
            else -> throw IllegalArgumentException("mode $mode")
        }
    }
}
