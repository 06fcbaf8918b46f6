package layout

import android.view.View
import android.widget.LinearLayout

/** Views of the apply dialog (InstallDialog, layout dialog_install). */
class InstallBinding(
    @JvmField val root: LinearLayout,
    @JvmField val adView: View,
    @JvmField val bothButton: View,
    @JvmField val close: View,
    @JvmField val homeButton: View,
    @JvmField val lockerButton: View
)
