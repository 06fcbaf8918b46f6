package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.elbelix.plugin.views.GradientBackgroundView
import com.prisanex.app.view.GradientTextView

/**
 * The guide screen's views (R.layout.activity_guide) under the names GuideActivity binds them to:
 * view = the bottom banner, lock = the next / "try now" button, listeners / cache / pending = the
 * three page indicators, runnable = the pager.
 */
class ActivityGuideBinding {
    lateinit var view: AdNewMediumBannerView
    lateinit var bgLanguage: ImageView
    lateinit var lock: TextView
    lateinit var listeners: GradientBackgroundView
    lateinit var cache: GradientBackgroundView
    lateinit var pending: GradientBackgroundView
    lateinit var subTitle: TextView
    lateinit var title: GradientTextView
    lateinit var runnable: ViewPager2
}
