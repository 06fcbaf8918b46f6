/*
 * Binds the brightness switch row's views by id and stops at bind time when one is missing.
 */
package app.settings.state

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.elbelix.widget.wallpaper.centercontroller.R

/** Binding of layout i_brightness_item (a switch row of the brightness details). */
class BrightnessItemBinding(val root: View, val ivIcon: ImageView, val tvText: TextView, val mode: TextView) {
    companion object {
        @JvmStatic
        fun bind(root: View): BrightnessItemBinding {
            // Searches root's descendants for the id and throws NullPointerException naming the
            // resource when it is absent.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments follow the constructor order: icon, text, then the mode label.
            return BrightnessItemBinding(root, find(R.id.iv_icon), find(R.id.tv_text), find(R.id.mode))
        }
    }
}
