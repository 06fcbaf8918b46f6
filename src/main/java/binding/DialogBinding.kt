package binding

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

/**
 * Views of the admin password dialog (ConfirmDialog, layout dialog_about) in the order
 * ConfirmDialog binds them: the password field, cancel, ok, title and the warning icon.
 */
class DialogBinding(
    @JvmField val root: CardView,
    @JvmField val primary: EditText,
    @JvmField val thirdView: View,
    @JvmField val fourthView: AppCompatTextView,
    @JvmField val titleView: AppCompatTextView,
    @JvmField val warningView: View,
)
