/*
 * Dispatches clicks on ControlActivity's buttons by the action code fixed at construction, so one
 * listener class serves several views. The codes close the screen, open VipActivity, show the
 * unlock ad or start a download, open a report dialog, forward to the download button, or apply.
 * Any code outside 0 to 6 falls back to applying.
 */
package app.ui2

import android.view.View
import analytics.Analytics
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.activity.VipActivity
import app.control.GuideDialog
import app.wallpaper.ui.DismissHandler
import app.dialog.ReportDialog

class ControlClickListener(
    private val activity: ControlActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = activity
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.startActivity(
                    android.content.Intent(activity, VipActivity::class.java).apply {
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("fromWhere", "control_install_unlock")
                    })
                Analytics.logEvent("A_Co_Install_Unlock_onClick")
            }

            2 -> {
                // When install is available, the ad is shown with true. Otherwise it is shown with
                // false, and if there is no preview yet, the download starts at the same time.
                if (activity.isInstallAvailable()) activity.showUnlockAd(true)
                else {
                    activity.showUnlockAd(false)
                    if (!activity.hasPreview) activity.startDownload(activity.control)
                }
                Analytics.logEvent("A_Co_Install_Ad_onClick")
            }

            3 -> {
                // Without a key nothing happens. Otherwise the preview button is disabled while
                // the report dialog opens, and the dialog's dismissal goes to DismissHandler with
                // code 2.
                activity.control.key?.let {
                    activity.binding.previewButton.setEnabled(false)
                    val dialog = ReportDialog(activity, it, "control", false, null)
                    dialog.show()
                    dialog.setOnDismissListener(
                        DismissHandler(
                            activity,
                            2
                        )
                    )
                }
            }

            4 -> {
                // Routes through the main download button so both buttons share one handler.
                activity.binding.downloadButton.performClick()
            }

            5 -> activity.onApplyClick()
            6 -> {
                // There are three stages: with no preview the control downloads, with a preview
                // and hasWatermark set it applies, and with a preview but no hasWatermark the
                // guide dialog opens. The click animation stops in every case.
                if (!activity.hasPreview) {
                    activity.startDownload(activity.control)
                    Analytics.logEvent("A_Co_Install_DownLoad_onClick")
                } else if (activity.hasWatermark) activity.onApplyClick()
                else {
                    GuideDialog(activity, activity).show()
                    Analytics.logEvent("A_Co_Install_Enable_onClick")
                }
                activity.stopClickAnimation()
            }

            else -> activity.onApplyClick()
        }
    }
}
