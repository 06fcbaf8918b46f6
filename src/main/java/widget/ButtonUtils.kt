package widget

import android.content.Context
import android.widget.Button
import com.prisanex.app.R

/** The control-center guide's permission buttons: a granted permission shows "Allowed" and is selected, a missing one "Allow". */
object ButtonUtils {
    @JvmStatic
    fun updateButton(context: Context, button: Button, granted: Boolean) {
        button.isSelected = granted
        button.text = context.getString(if (granted) R.string.guide_permission_allowed else R.string.guide_permission_allow)
    }
}
