package layouts

import android.view.View

/** Views of the option dialog (OptionDialogFragment, layout dialog_option), in the order it binds them. */
class DialogBinding(
    @JvmField val root: View,
    @JvmField val primary: View,
    @JvmField val rightButton: View,
    @JvmField val leftButton: View,
    @JvmField val icon: View,
    @JvmField val messageView: View,
)
