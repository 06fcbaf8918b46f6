/*
 * Click handler whose action code picks what a tap does: 0 finishes the activity, 1 and 2 act on
 * the fragment shown on the current ViewPager2 page, and any other code only shows edit and hides
 * cancel.
 */
package app.ui2

import analytics.Analytics
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.wallpaper.ui.BaseBindingFragment
import com.prisanex.app.activity.BaseMyActivity

class BaseActivityClickListener(
    val activity: BaseMyActivity,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = this.activity
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                val adapter2 = activity.getPagerAdapter()
                val currentItem =
                    (activity.getBinding().viewPager as ViewPager2).currentItem
                val currentFragment = adapter2.fragments[currentItem]
                // The adapter's fragments entry for the current page may be null, and then only
                // the edit and cancel buttons change; a non-null entry is assumed to be a
                // BaseBindingFragment.
                if (currentFragment != null) {
                    (currentFragment as BaseBindingFragment).loadItems()
                }
                (activity.getBinding().edit as TextView).setVisibility(View.VISIBLE)
                (activity.getBinding().cancel as TextView).setVisibility(View.GONE)
            }

            // This is the reverse of action 1: it calls onRetry instead of loadItems and shows
            // cancel instead of edit. It also logs an event built from the screen name, so a
            // screen named Home logs Home_Edit_onClick.
            2 -> {
                val adapter = activity.getPagerAdapter()
                val currentItem2 =
                    (activity.getBinding().viewPager as ViewPager2).currentItem
                val currentFragment2 = adapter.fragments[currentItem2]
                if (currentFragment2 != null) {
                    (currentFragment2 as BaseBindingFragment).onRetry()
                }
                (activity.getBinding().edit as TextView).setVisibility(View.GONE)
                (activity.getBinding().cancel as TextView).setVisibility(View.VISIBLE)
                val name = activity.getScreenName()
                Analytics.logNamedEvent("${name}_Edit_onClick")
            }

            else -> {
                (activity.getBinding().edit as TextView).setVisibility(View.VISIBLE)
                (activity.getBinding().cancel as TextView).setVisibility(View.GONE)
            }
        }
    }
}
