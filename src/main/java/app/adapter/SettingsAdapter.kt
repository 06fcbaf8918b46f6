/*
 * Maps permission rows to holders by their ControlPermissionType ordinal. TITLE rows use
 * ItemBinder(4), SETTING2 rows get the expandable mode-1 GuideViewHolder, and every other type
 * gets mode 0; each GuideViewHolder gets the shared listener.
 */
package app.adapter

import android.app.Activity
import app.home.center.CenterItemHolder
import app.ui.adapter.BaseItemAdapter
import app.ui2.ItemBinder
import com.facebook.internal.D_2

class SettingsAdapter(
    val parentActivity: Activity,
    val listener: D_2
) : BaseItemAdapter<ControlPermissionsItem, CenterItemHolder>() {
    override fun getDelegate(viewType: Int): CenterItemHolder {
        if (viewType == ControlPermissionType.TITLE.ordinal) {
            return ItemBinder(4)
        }
        if (viewType == ControlPermissionType.SETTING2.ordinal) {
            return GuideViewHolder(listener, 1)
        }
        return GuideViewHolder(listener, 0)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }
}
