package dialog

/**
 * Views of the DIY background list (WallpaperListActivity, layout activity_wallpaper_list), in the
 * order the screen fills them: first = NavigatePagerView, second = ListNoDataView, third = loading
 * image, fourth = ViewPager2, fifth = TabLayout, sixth = Toolbar; the load task reads them by name.
 */
class DialogBinding {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null

    val noDataView get() = second
    val loadingView get() = third
    val viewPager get() = fourth
    val tabLayout get() = fifth
}
