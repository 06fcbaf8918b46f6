/*
 * Binds the network detail row's icon, title and state views by id and stops at bind time when one
 * is missing.
 */
package app.settings.state

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.elbelix.widget.wallpaper.centercontroller.R

/** Binding of layout i_network_item (a row of the network details: icon, title, ON/OFF state). */
class ControlItemBinding(val root: View, val icon: ImageView, val title: TextView, val state: TextView) {
    companion object {
        @JvmStatic
        fun bind(root: View): ControlItemBinding {
            // Searches root's descendants for the id and throws NullPointerException naming the
            // resource when it is absent.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments follow the constructor order: icon, title, then the state label.
            return ControlItemBinding(root, find(R.id.iv_icon), find(R.id.tv_title), find(R.id.tv_state))
        }
    }
}
