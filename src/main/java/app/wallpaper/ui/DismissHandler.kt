package app.wallpaper.ui

import android.content.DialogInterface
import android.widget.ImageView
import com.vungle.ads.internal.presenter.NativeAdPresenter
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.activity.ControlDownloadActivity
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.activity.WallpaperPreviewActivity
import com.prisanex.app.fragment.AiFragment

/** Re-enables the control that opened a dialog once the dialog is dismissed. */
class DismissHandler(val target: Any?,
                     val mode: Int) : DialogInterface.OnDismissListener {
    /**
     * The target's type must match the mode, or the cast throws ClassCastException. Modes 0, 2, 3,
     * 4 and the rest re-enable a control. Mode 1 forwards the dialog to NativeAdPresenter.b.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        when (mode) {
            0 -> {
                (target as AiFragment).binding.actionButton.isEnabled = true
            }
            1 -> {
                NativeAdPresenter.b(target as NativeAdPresenter, dialogInterface)
            }
            2 -> {
                (target as ControlActivity).binding.actionButton.isEnabled = true
            }
            3 -> {
                ((target as ControlDownloadActivity).binding.videoUrlLabel as ImageView).isEnabled = true
            }
            4 -> {
                (target as WallpaperActivity).binding.actionButton.isEnabled = true
            }
            else -> {
                ((target as WallpaperPreviewActivity).binding.actionIcon as ImageView).isEnabled = true
            }
        }
    }
}
