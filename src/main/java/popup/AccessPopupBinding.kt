package popup

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.elbelix.plugin.views.GradientBackgroundTextView

/** The views of the two-button popup (layout access_popup) that ConfirmDialogFragment keeps. */
class AccessPopupBinding(
    @JvmField val root: CardView,
    @JvmField val confirmButton: GradientBackgroundTextView,
    @JvmField val cancelButton: TextView,
)
