/*
 * Handles the settings switch that enables control. It runs three gates in order: resources exist,
 * a non-blank applied resource path exists, and permissions are granted. The first gate that fails
 * forces the switch off and tells the user, either with a toast or by opening
 * ControlPermissionsActivity. Only when all three pass is the requested state stored through the
 * controller. Every outcome logs one analytics event recording the requested state and a status
 * string.
 */
package app.wallpaper.ui2

import analytics.EventLogger
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Toast
import com.prisanex.app.R
import com.prisanex.app.activity.ControlPermissionsActivity
import com.prisanex.app.activity.SettingsActivity
import text.TextChecks
import wallpapercontrol.ControllerRegistry

class SwitchCheckListener(
    val owner: KeyEvent.Callback?,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val owner = owner
        when (kind) {
            /* Library branch (Material Chip's internal listener field): main code constructs only kind 1.
            // Kind 0 forwards to the chip's own listener only when one is set; with none, the
            // change is dropped.
            0 -> {
                val chip = owner as Chip
                val listener = chip.i
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked)
                }
            }
            */
            else -> {
                // A fresh controller is fetched for each gate. Once a gate fails, the later ones
                // are skipped.
                val controller = ControllerRegistry.controller()
                val activity = owner as SettingsActivity
                val hasResources = controller.hasResources(activity)
                if (!hasResources) {
                    val binding = activity.binding
                    // The reset happens even when the user was turning control off. If this
                    // listener is attached to controlSwitch, a switch that was on fires
                    // onCheckedChanged again with isChecked false.
                    binding.controlSwitch.setChecked(false)
                    Toast.makeText(activity, R.string.settings_no_control_resource, 1).show()
                    val bundle = Bundle()
                    // Every branch logs the same event name. "type" holds the requested state and
                    // "status" names the outcome; for example, turning control on with no
                    // resources logs type=true, status=no_resource.
                    bundle.putBoolean("type", isChecked)
                    bundle.putString("status", "no_resource")
                    EventLogger.logEvent(bundle, "A_SettingA_EnableControl_onClick")
                } else {
                    val filePath = ControllerRegistry.controller().appliedResource(activity)
                    // A null or blank path counts as nothing applied.
                    if (filePath == null || TextChecks.isBlank(filePath)) {
                        val binding2 = activity.binding
                        binding2.controlSwitch.setChecked(false)
                        Toast.makeText(activity, R.string.settings_no_control_applied, 1).show()
                        val bundle2 = Bundle()
                        bundle2.putBoolean("type", isChecked)
                        bundle2.putString("status", "no_apply")
                        EventLogger.logEvent(bundle2, "A_SettingA_EnableControl_onClick")
                    } else if (!ControllerRegistry.controller().hasPermissions(activity)) {
                        val binding3 = activity.binding
                        binding3.controlSwitch.setChecked(false)
                        // Rather than showing a toast, this branch opens the permissions screen
                        // for the user.
                        val intent = Intent(activity, ControlPermissionsActivity::class.java)
                        intent.addFlags(268435456)
                        activity.startActivity(intent)
                        val bundle3 = Bundle()
                        bundle3.putBoolean("type", isChecked)
                        bundle3.putString("status", "no_permission")
                        EventLogger.logEvent(bundle3, "A_SettingA_EnableControl_onClick")
                    } else {
                        // The requested state is applied only here, with isChecked passed through.
                        // Switching off therefore also has to pass all three gates to reach this
                        // call.
                        ControllerRegistry.controller().setControlEnabled(activity, "", isChecked)
                        val bundle4 = Bundle()
                        bundle4.putBoolean("type", isChecked)
                        bundle4.putString("status", "success")
                        EventLogger.logEvent(bundle4, "A_SettingA_EnableControl_onClick")
                    }
                }
            }
        }
    }
}
