package app.wallpaper.ui

import android.content.DialogInterface
import android.widget.ImageView
import com.prisanex.app.activity.WallpaperPreviewActivity
import com.prisanex.app.fragment.AiFragment

/** Re-enables the control that opened a dialog once the dialog is dismissed. */
class DismissHandler(val target: Any?,
                     val mode: Int) : DialogInterface.OnDismissListener {
    /**
     * The target's type must match the mode, or the cast throws ClassCastException. Main code builds
     * 0 (AI tab, back with AiFragment), 2 (control screen) and 5 (wallpaper preview, the rest); each
     * re-enables a control.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (mode) {
            0 -> {
                (target as AiFragment).binding.actionButton.isEnabled = true
            }
            // 2: ControlActivity's report button (the first commit's binding.actionButton).
            2 -> (target as com.prisanex.app.activity.ControlActivity).binding.previewButton.isEnabled = true
            else -> {
                ((target as WallpaperPreviewActivity).binding.actionIcon as ImageView).isEnabled = true
            }
        }
    }
}
