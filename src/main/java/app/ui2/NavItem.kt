/*
 * Holds one navigation entry's menu id, icon, selected and unselected titles, and background view.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import org.libpag.PAGImageView

data class NavItem(
    val menuId: Int,
    val icon: PAGImageView,
    val selectTitle: TextView,
    val unselectTitle: TextView,
    val background: View
)
