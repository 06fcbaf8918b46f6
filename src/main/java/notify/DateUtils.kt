/*
 * Builds and posts notifications on one high-importance channel. Every style method goes through
 * post, which gets its builder from createBuilder, sets title, text, icons and an optional picture
 * style, then posts through notify. createBuilder creates the channel on Android 8 and later if
 * needed and applies the current sound and vibrate flags. remindSound and remindVibrate are shared
 * state read only when a builder is made, so they must be set before the send call they should
 * affect.
 */
package notify

import V0.E_2
import V0.y_2
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat

/**
 * Posts the push library's notifications on channel "push_msg". The styles differ in what they show:
 * 2 title, text and large icon (with picture 4 as big picture when given), 3 and 4 a big picture
 * with title and text, 5 large icon and big picture, 7 the picture alone.
 */
object DateUtils {
    /** Sound and vibration for the next notifications (the message's remindRing). */
    var remindSound = false
    var remindVibrate = false

    private const val CHANNEL_ID = "push_msg"

    fun createBuilder(context: Context, pendingIntent: PendingIntent): E_2 {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            // The channel is created only when absent, and later calls reuse it with the settings
            // it already has.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
        // Bit mask of defaults: both flags give DEFAULT_SOUND or DEFAULT_VIBRATE (1 or 2 = 3), and
        // neither gives 0, a notification without default sound or vibration.
        var defaults = 0
        if (remindSound) defaults = defaults or Notification.DEFAULT_SOUND
        if (remindVibrate) defaults = defaults or Notification.DEFAULT_VIBRATE
        val builder = E_2(context, CHANNEL_ID)
        builder.g = pendingIntent
        builder.v.defaults = defaults
        builder.c(Notification.FLAG_AUTO_CANCEL, true)
        return builder
    }

    fun notify(context: Context, id: Int, notification: Notification) {
        try {
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (e: SecurityException) {
            // No notification permission: nothing is shown.
        }
    }

    /**
     * The picture style is added only for a non-null picture, so a null picture gives a
     * notification with just title, text and icons; collapsedPicture is copied onto that style.
     */
    private fun post(
        context: Context, id: Int, pendingIntent: PendingIntent, title: CharSequence?, text: CharSequence?,
        iconRes: Int, largeIcon: Bitmap?, picture: Bitmap?, collapsedPicture: Boolean
    ) {
        val builder = createBuilder(context, pendingIntent)
        builder.e = E_2.b(title)
        builder.f = E_2.b(text)
        builder.v.icon = iconRes
        builder.d(largeIcon)
        if (picture != null) {
            val style = y_2()
            style.c = E_2.b(title)
            style.d = E_2.b(text)
            style.a = collapsedPicture
            style.e = IconCompat.createWithBitmap(picture)
            builder.e(style)
        }
        // Posting again with the same id replaces the earlier notification with that id.
        notify(context, id, builder.a())
    }

    fun sendStyle2Notice(
        context: Context, id: Int, pendingIntent: PendingIntent, title: String?, text: String?,
        iconRes: Int, largeIcon: Bitmap?, picture: Bitmap?
    ) = post(context, id, pendingIntent, title, text, iconRes, largeIcon, picture, false)

    fun sendStyle3Notice(
        context: Context, id: Int, pendingIntent: PendingIntent, title: String?, text: String?,
        iconRes: Int, picture: Bitmap?
    ) = post(context, id, pendingIntent, title, text, iconRes, null, picture, true)

    /**
     * Style 4 passes the same bitmap as both the large icon and the picture.
     */
    fun sendStyle4Notice(
        context: Context, id: Int, pendingIntent: PendingIntent, title: String?, text: String?,
        iconRes: Int, picture: Bitmap?
    ) = post(context, id, pendingIntent, title, text, iconRes, picture, picture, false)

    fun sendStyle5Notice(
        context: Context, id: Int, pendingIntent: PendingIntent, title: String?, text: String?,
        iconRes: Int, largeIcon: Bitmap?, picture: Bitmap?
    ) = post(context, id, pendingIntent, title, text, iconRes, largeIcon, picture, true)

    /**
     * Style 7 passes a null title and text and requires a picture, so the picture style is always
     * added.
     */
    fun sendStyle7Notice(context: Context, id: Int, pendingIntent: PendingIntent, iconRes: Int, picture: Bitmap) =
        post(context, id, pendingIntent, null, null, iconRes, null, picture, true)
}
