package app.centercontroller.callbacks

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.session.MediaSessionManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import centercontrol.SettingsLauncher
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/**
 * Posted by CenterControllerView once attached (kind 1): the screen-off receiver that closes the panel,
 * and, while the panel listens and the notification listener is enabled, the music feeds (notification
 * changes, the tiles' player commands, the active media sessions) that onDetachedFromWindow undoes.
 */
class ControllerSetupTask(private val view: CenterControllerView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 1) throw IllegalArgumentException("ControllerSetupTask kind $kind")
        val context = view.context
        val screenOff = CenterControllerReceiver(view, 2)
        view.clickReceiver = screenOff
        context.registerReceiver(screenOff, IntentFilter(Intent.ACTION_SCREEN_OFF))
        if (SettingsLauncher.isNotificationListenerEnabled(context) && view.listening) {
            val local = LocalBroadcastManager.getInstance(context)
            local.registerReceiver(view.mediaButtonReceiver, IntentFilter().apply {
                addAction("notify_posted")
                addAction("notify_removed")
            })
            local.registerReceiver(view.clickMusicController, IntentFilter("music_controller_onclick"))
            val sessionReceiver = CenterControllerReceiver(view, 0)
            view.sessionChangeReceiver = sessionReceiver
            context.registerReceiver(sessionReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
            view.registerSessionListener()
            (context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager)
                .addOnActiveSessionsChangedListener(view.sessionListener, view.notificationComponent)
        }
    }
}
