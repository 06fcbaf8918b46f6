/*
 * Handles clicks on a generated image. Mode 0 opens a report dialog for it, and any other mode
 * saves or installs the bitmap on a background coroutine while a progress view is shown.
 */
package app.wallpaper.ui

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.dialog.ReportDialog
import com.prisanex.app.fragment.AiFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiBitmapClickListener(
    val fragment: AiFragment,
    val bitmap: Bitmap,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val activity = fragment.activity
                if (activity != null) {
                    // The ad button stays disabled while the report dialog is open.
                    fragment.binding.adButton.isEnabled = false
                    val dialog = ReportDialog(
                        activity,
                        fragment.userInfo.resKey,
                        "AI",
                        true,
                        RequestFunction(fragment, activity, bitmap, 0)
                    )
                    dialog.show()
                    // The dismiss handler is attached after show(), so it only reacts when this
                    // dialog closes.
                    dialog.setOnDismissListener(DismissHandler(fragment, 0))
                }
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    // The install button is disabled and its text cleared while SaveBitmapAction
                    // runs, so the bitmap cannot be saved twice at once.
                    fragment.binding.installButton.isEnabled = false
                    fragment.binding.installButton.text = ""
                    fragment.binding.progressView.visibility = View.VISIBLE
                    fragment.lifecycleScope.launch(Dispatchers.IO, block = SaveBitmapAction(activity, fragment, bitmap))
                    Analytics.logEvent("A_AI_Pic_Install_onClick")
                }
            }
        }
    }
}
