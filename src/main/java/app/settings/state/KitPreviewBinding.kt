package app.settings.state

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of the sister-app preview dialog (KitPreviewDialogFragment, layout kit_preview) in the
 * order the dialog binds them.
 */
class KitPreviewBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val badge: View,
    @JvmField val blurView: View,
    @JvmField val redirectButton: View,
    @JvmField val closeButton: View,
    @JvmField val themeImage: View,
    @JvmField val widgetImage: View,
    @JvmField val description: View,
    @JvmField val actionText: View,
    @JvmField val title: View,
)
