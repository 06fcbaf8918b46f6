package bindings

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.elbelix.plugin.views.GradientBackgroundTextView

/** Views of the accessibility hint popup (AccessPopupFragment, layout dialog_access_popup). */
class AccessPopupBinding(
    @JvmField val root: CardView,
    @JvmField val acceptButton: GradientBackgroundTextView,
    @JvmField val dismissButton: TextView,
)
