package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.view.ListNoDataView
import com.prisanex.app.view.NavigatePagerView

/** Views of fragment_wallpaper (the wallpaper tab: still/live switch, category tabs and pages). */
class FragmentWallpaperBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val navigatePager: NavigatePagerView,
    @JvmField val coinsView: TextView,
    @JvmField val noDataView: ListNoDataView,
    @JvmField val liveTab: TextView,
    @JvmField val loadingView: ImageView,
    @JvmField val pager: ViewPager2,
    @JvmField val moreButton: ImageView,
    @JvmField val backButton: ImageView,
    @JvmField val stillTab: TextView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val spacerView: Any,
)
