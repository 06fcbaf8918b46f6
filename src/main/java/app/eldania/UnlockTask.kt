package app.eldania

import analytics.Analytics
import android.database.SQLException
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.control.ImageDialogFragment
import app.ui2.UnlockStatusCoroutine
import app.ui2.WallpaperUnlockChecker
import functions.ControllerAction
/* SDK roles: their classes are not in this build.
import com.facebook.appevents.o_2
import com.inmobi.media.Gh_2
*/
import com.prisanex.app.R
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.activity.WallpaperActivity
import concurrency.CoroutineUtils
/*
import database.ConnectionPools
*/
import concurrency.Dispatchers as DispatcherSet
import handlers.PasswordCallback

class UnlockTask(@JvmField val target: Any, @JvmField val flag: Boolean, @JvmField val kind: Int) : ControllerAction {

    override fun invoke(): Any? = when (kind) {
        /* SDK roles (InMobi, Room connection pool): their classes are not in this build.
        0 -> Gh_2.a(target as Gh_2, flag)

        1 -> {
            val pools = target as ConnectionPools
            val wantReader = flag
            val message = buildString {
                append("Timed out attempting to acquire a ${if (wantReader) "reader" else "writer"} connection.")
                append("\n\nWriter pool:\n")
                pools.writers.appendTo(this)
                append("Reader pool:")
                append('\n')
                pools.readers.appendTo(this)
            }
            try {
                // reports the pool state as an SQLite error with code 5
                o_2.G(5, message)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            Unit
        }
        */

        2 -> {
            val activity = target as ControlActivity
            CoroutineUtils.launch(
                activity.lifecycleScope, DispatcherSet.background, null,
                UnlockStatusCoroutine(activity, flag, null), 2
            )
            val bundle = Bundle()
            bundle.putString("control_key", activity.control.key ?: "")
            Analytics.logEvent(bundle, "A_Co_Install_Unlock")
            Toast.makeText(activity, R.string.control_unlock_success, Toast.LENGTH_LONG).show()
            if (!flag && !activity.isInstalled) {
                val url = activity.control.previewLarger
                val dialog = ImageDialogFragment()
                dialog.imageUrl = url
                dialog.callback = PasswordCallback(activity, 15)
                dialog.setCancelable(false)
                dialog.show(activity.supportFragmentManager, "WaterMaskUnlock")
            }
            Unit
        }

        else -> {
            val activity = target as WallpaperActivity
            CoroutineUtils.launch(
                activity.lifecycleScope, DispatcherSet.background, null,
                WallpaperUnlockChecker(activity, flag, null), 2
            )
            val bundle = Bundle()
            bundle.putString("wallpaper_key", activity.wallpaper?.key ?: "")
            Analytics.logEvent(bundle, "${activity.reportHead}_Unlock")
            Toast.makeText(activity, R.string.control_unlock_success, Toast.LENGTH_LONG).show()
            if (!flag && (!activity.isAi && !activity.loading)) {
                val url = activity.wallpaper?.thumb
                val dialog = ImageDialogFragment()
                dialog.imageUrl = url
                dialog.callback = com.facebook.internal.D_2(activity, 20)
                dialog.setCancelable(false)
                dialog.show(activity.supportFragmentManager, "WaterMaskUnlock")
            }
            Unit
        }
    }

}
