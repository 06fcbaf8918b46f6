/*
 * Launches TransparentOperateActivity with operate_type 0 and the localized screenshot-failed
 * string as toast_msg, and returns without waiting for it.
 */
package screencapture

import android.content.Context
import android.content.Intent

import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity

class OperateToastCoroutine(private val context: Context) {

    suspend fun show() {
        val msg = context.getString(R.string.screen_creenshot_failed)
        val intent = Intent(context, TransparentOperateActivity::class.java)
        intent.putExtra("operate_type", 0)
        intent.putExtra("toast_msg", msg)
        // NEW_TASK lets a non-Activity context start an activity, and MULTIPLE_TASK makes each
        // call open a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        context.startActivity(intent)
    }
}
