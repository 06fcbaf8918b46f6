package app.ui.adapter

import android.view.View
import app.adapter.GuideViewHolder
import com.facebook.internal.D_2

/** The button of a single-check permission row ([kind] 2): opens that row's settings page. */
class PositionClickListener(private val position: Int, private val kind: Int, private val holder: GuideViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        (holder.listener as D_2).openSetting(position)
    }
}
