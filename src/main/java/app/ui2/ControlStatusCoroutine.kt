/*
 * Marks a preview as present and re-enables the download button. It then sets hasWatermark and the
 * apply or unlock icon from the control manager's enabled state, and refreshes the UI.
 */
package app.ui2

import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity
import container.AppContainer

fun ControlActivity.refreshControlStatus() {
    binding.downloadButton.setEnabled(true)
    hasPreview = true
    if (AppContainer.controlManager().isEnabled(this@refreshControlStatus)) {
        hasWatermark = true
        setButtonIcon(R.drawable.icon_wallpaper_apply)
    } else {
        hasWatermark = false
        setButtonIcon(R.drawable.icon_wallpaper_unlock)
    }
    updateUi()
}
