package app.wallpaper.ui

import com.prisanex.app.fragment.WallpaperFragment

/**
 * Posted to the wallpaper tab's pager: shows the category page at [index] (kind 0 from a jump
 * target that arrives later, kind 1 right after the categories loaded). Both scroll smoothly.
 */
class PageSwitchRunnable(
    private val fragment: WallpaperFragment,
    private val index: Int,
    @Suppress("unused") private val kind: Int,
) : Runnable {
    override fun run() {
        fragment.binding.pager.setCurrentItem(index, true)
    }
}
