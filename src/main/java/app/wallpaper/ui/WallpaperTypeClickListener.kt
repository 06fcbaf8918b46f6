package app.wallpaper.ui

import android.view.View
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType

/**
 * The wallpaper tab's type switch: kind 0 = the empty view's retry (loads the categories again),
 * 1 = the still tab, 2 = the live tab. A tab that is already shown does nothing.
 */
class WallpaperTypeClickListener(
    private val fragment: WallpaperFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val type = when (kind) {
            0 -> {
                fragment.setupPager()
                return
            }
            1 -> ContentType.STILL_WALLPAPER
            else -> ContentType.LIVE_WALLPAPER
        }
        if (fragment.currentType == type) return
        fragment.currentType = type
        fragment.binding.stillTab.isSelected = type == ContentType.STILL_WALLPAPER
        fragment.binding.liveTab.isSelected = type == ContentType.LIVE_WALLPAPER
        fragment.setupPager()
    }
}
