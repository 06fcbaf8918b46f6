package app.ui2

import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.prisanex.app.activity.WallpaperFinishPagerActivity

@Suppress("UNCHECKED_CAST")
internal class ActionFunction(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // kind fixes the expected types of both target and p1. A wrong type throws
        // ClassCastException.
        return when (kind) {
            0 -> {
                if (p1 as Boolean) {
                    ((target as WallpaperFinishPagerActivity).binding.first as AdNewMediumBannerView).hideBanner()
                }
                Unit
            }
            // Kinds 1 and up are the serialization library's descriptor builders; the app builds kind 0.
            else -> Unit
        }
    }
}
