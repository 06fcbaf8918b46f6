package app.centercontroller.callbacks

import android.content.Context
import android.view.View
import centercontrol.SettingsLauncher
import com.elbelix.widget.wallpaper.centercontroller.views.BrightnessDetailsControllerView

/**
 * The two switches of the brightness details: item 1 automatic brightness (needs the
 * write-settings permission; without it that page opens and the panel closes), item 0 the
 * night-shift filter. The rows are refreshed afterwards.
 */
class ToggleClickListener(
    private val context: Context,
    private val view: BrightnessDetailsControllerView,
    private val item: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (item == 1) {
            if (!SettingsLauncher.canWriteSettings(context)) {
                SettingsLauncher.openWriteSettings(context)
                view.windowsListener?.reset()
                return
            }
            SettingsLauncher.setAutoBrightness(context, !SettingsLauncher.isAutoBrightnessEnabled(context))
        } else {
            if (OverlayManager.overlayShown) OverlayManager.removeOverlay() else OverlayManager.addOverlay(context)
        }
        view.refreshModes()
    }
}
