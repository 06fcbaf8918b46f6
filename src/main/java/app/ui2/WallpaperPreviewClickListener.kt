/*
 * One click listener class serves three buttons on the preview screen, chosen by buttonType.
 * Button 0 closes the screen and button 1 opens a report dialog for the wallpaper's key. Any other
 * value checks the key and package URL, shows progress, disables the apply button and launches
 * WallpaperDownloadCoroutine on the IO dispatcher in the activity's lifecycleScope. An invalid
 * package shows a toast and closes the screen.
 */
package app.ui2

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.activity.WallpaperPreviewActivity
import app.download.MediaStorage
import app.dialog.ReportDialog
import app.wallpaper.ui.DismissHandler
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallpaperPreviewClickListener(
    private val previewActivity: WallpaperPreviewActivity,
    private val buttonType: Int
) : android.view.View.OnClickListener {

    override fun onClick(clickedView: android.view.View?) {
        // Only 0 and 1 have their own branches, so any other buttonType starts a download.
        when (buttonType) {
            0 -> {
                // Close the preview
                previewActivity.finish()
            }

            1 -> {
                // Open the report dialog
                val spBrief = previewActivity.wallpaper
                val approvalKey = spBrief.key

                // With a null key the click does nothing, and the report button stays enabled.
                if (approvalKey != null) {
                    (previewActivity.binding.reportButton as ImageView).setEnabled(false)

                    // The report button is disabled before the dialog opens, so a second click
                    // cannot open another one; nothing in this class enables it again.
                    val reportDialog = ReportDialog(
                        previewActivity,
                        approvalKey,
                        "wallpaper",
                        false,
                        null
                    )
                    reportDialog.show()
                    // The dismiss listener is set after show(), on the dialog that is already
                    // open.
                    reportDialog.setOnDismissListener(
                        DismissHandler(previewActivity, 5)
                    )
                }
            }

            else -> {
                // Download the wallpaper's zip package
                val spBrief = previewActivity.wallpaper
                val wallpaperKey = spBrief.key
                val wallpaperUrl = spBrief.packageUrl

                // This is the same lazy root-path setup as in DiyWallpaperSaveTask, and it writes
                // the same shared value.
                if (MediaStorage.diyRootDirPath.length == 0) {
                    MediaStorage.diyRootDirPath =
                        MediaStorage.resolveDir(
                            previewActivity,
                            "diy_live_wallpaper",
                            null
                        )
                }

                // This is the same shared tmp.zip path that DiyWallpaperSaveTask builds.
                val destPath = MediaStorage.diyRootDirPath + "/tmp.zip"

                // This check is stricter than the one in DiyWallpaperSaveTask: an empty key is
                // rejected too. An empty key, or a URL ending in ".rar", leads to the toast and
                // closing the screen.
                if (wallpaperKey == null || wallpaperKey.length == 0 ||
                    wallpaperUrl == null || !wallpaperUrl.endsWith(".zip", false)
                ) {
                    // The duration 1 is Toast.LENGTH_LONG, and finishing the activity closes the
                    // preview right after the toast.
                    Toast.makeText(previewActivity, R.string.diy_package_invalid, 1).show()
                    previewActivity.finish()
                } else {
                    (previewActivity.binding.progressBar as ProgressBar).setVisibility(android.view.View.VISIBLE)
                    (previewActivity.binding.applyButton as GradientBackgroundTextView)
                        .setEnabled(false)
                    (previewActivity.binding.applyButton as GradientBackgroundTextView).setText("")

                    // The progress bar and the disabled, empty apply button are set before the
                    // launch; nothing in this class restores them.
                    previewActivity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = WallpaperDownloadCoroutine(
                            previewActivity,
                            wallpaperKey,
                            wallpaperUrl,
                            destPath
                        )
                    )
                }
            }
        }
    }
}
