/*
 * Puts the localized string into an explicit intent as toast_msg, with operate_type 0, and starts
 * it. Nothing is returned, and nothing suspends.
 */
package screencapture

import android.content.Context
import android.content.Intent

import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity

/** Shows the screenshot-failed message through [TransparentOperateActivity]. */
class ShowOperateToast(private val context: Context) {

    suspend fun show() {
        val msg = context.getString(R.string.screen_creenshot_failed)
        val intent = Intent(context, TransparentOperateActivity::class.java)
        intent.putExtra("operate_type", 0)
        intent.putExtra("toast_msg", msg)
        // NEW_TASK lets a non-Activity context start the activity, and with MULTIPLE_TASK a new
        // task is created each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        context.startActivity(intent)
    }
}
