package views

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/** Views of the help page (layout activity_help): its toolbar and two action buttons; [kind] tells the layout. */
class CardBinding(
    @JvmField val root: View,
    @JvmField val secondaryAction: TextView,
    @JvmField val toolbar: Toolbar,
    @JvmField val primaryAction: TextView,
    @JvmField val kind: Int,
)
