package screencapture

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import V0.E_2
import com.elbelix.widget.wallpaper.centercontroller.R
import app.centercontrol.ThemeConfig

/** Builds and posts the screen capture service's foreground notification. */
class ScreenServiceNotifier(@JvmField val service: Service) : ContextWrapper(service) {

    /** Notification builder, created on the first [getBuilder] call. */
    @JvmField
    var builder: E_2? = null

    @JvmField
    val nm: NotificationManager? =
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Channels exist only from API 26, so the channel is registered before any notification is
     * posted.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            com.bykv.vk.openvk.kq.kq.oq.bob.a_2.z()
            val ch = NotificationChannelFactory.create()
            NotificationChannelFactory.configure(ch)
            com.bykv.vk.openvk.kq.kq.oq.bob.a_2.n(ch)
            nm?.createNotificationChannel(ch)
        }
    }

    /** Lazily builds the notification builder on first call and returns the cached one after that. */
    fun getBuilder(): E_2? {
        if (builder == null) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            // Request code between 10 and 19.
            val requestCode = ((Math.random() * 10.0) + 10.0).toInt()
            val contentIntent = PendingIntent.getActivity(this,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val b = E_2(this, "screen_service")
            b.f = E_2.b(getString(R.string.share_screen_recording))
            val ic = ThemeConfig.iconConfig
            b.v.icon = ic.parentDrawableId
            b.g = contentIntent
            b.c(Notification.FLAG_ONGOING_EVENT, true)
            b.n = "recommendation"
            builder = b
        }
        return builder
    }

    /** Starts the service in the foreground; stops the service if that fails. */
    fun promoteToForeground() {
        try {
            // startForeground can throw, for example when a foreground start is not allowed. The
            // catch stops the service instead of letting it crash.
            service.startForeground(110, getBuilder()?.a())
        } catch (e: Exception) {
            service.stopSelf()
        }
    }
}
