package actions

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.prisanex.app.R
import com.prisanex.app.activity.GuideActivity

/**
 * Click actions by kind. Kind 8: the guide's next / "try now" button: moves to the next page, and
 * on the last page opens the home screen and closes the guide.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 8) {
            val activity = target as GuideActivity
            val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
            val count = pager.adapter?.itemCount ?: 0
            if (pager.currentItem < count - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                // Named rather than referenced, like the splash's navigation.
                activity.startActivity(Intent().setClassName(activity, "com.prisanex.app.activity.MainActivity"))
                activity.finish()
            }
        }
    }
}
