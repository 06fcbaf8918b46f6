package app.dialog.binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the unlock dialog (layout unlock_progress_dialog) that ProgressDialogFragment keeps:
 * the "watch" button ([gradientView]), the blur behind the card, the status line, the close
 * button and the spinner.
 */
class ProgressDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val gradientView: Any,
    @JvmField val blurView: Any,
    @JvmField val statusText: Any,
    @JvmField val closeButton: ImageView,
    @JvmField val progressBar: Any,
)
