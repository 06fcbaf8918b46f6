package screencapture

import android.app.NotificationChannel
import android.app.NotificationManager

/** The "screen_service" channel of the screen capture / record notifications. */
object NotificationChannelFactory {
    @JvmStatic
    fun create(): NotificationChannel =
        NotificationChannel("screen_service", "Screen service", NotificationManager.IMPORTANCE_LOW)

    /** A silent channel: the ongoing notification must not ring or vibrate. */
    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.setShowBadge(false)
    }
}
