package app.adapter

import android.view.View
import com.facebook.internal.D_2

/**
 * The forward arrow ([kind] 0) and the button ([kind] 1) of an expandable permission row: both open
 * that row's settings page.
 */
class SettingClickListener(private val holder: GuideViewHolder, private val position: Int, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        (holder.listener as D_2).openSetting(position)
    }
}
