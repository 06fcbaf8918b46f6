/*
 * On devices below API 29, a missing read or write storage permission opens SettingsLauncher's
 * operate type 4 with an empty message. Otherwise it starts TransparentOperateActivity with
 * operate_type 0 and the screenshot-failed text as toast_msg.
 */
package screencapture

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build

import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import centercontrol.SettingsLauncher

import W0.h_2

class PermissionGuardToast(private val context: Context) {

    /**
     * There is no suspension point, so the whole body runs at once on the calling coroutine.
     */
    suspend fun show() {
        // Below API 29, a missing storage permission opens operate type 4 instead of the toast.
        if (Build.VERSION.SDK_INT < 29
            && (h_2.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != 0
                || h_2.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0)) {
            SettingsLauncher.showOperateActivity(context, 4, "")
            // Returning here keeps the failure toast from opening on top of the type 4 screen.
            return
        }
        val msg = context.getString(R.string.screen_creenshot_failed)
        val intent = Intent(context, TransparentOperateActivity::class.java)
        intent.putExtra("operate_type", 0)
        intent.putExtra("toast_msg", msg)
        // NEW_TASK is needed when the context is not an Activity, and MULTIPLE_TASK opens a new
        // task on every call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        context.startActivity(intent)
    }
}
