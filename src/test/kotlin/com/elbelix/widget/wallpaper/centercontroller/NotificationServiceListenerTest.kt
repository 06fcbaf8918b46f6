/*
 * Checks that NotificationServiceListener passes posted and removed notifications on as
 * LocalBroadcastManager broadcasts named notify_posted and notify_removed, in that order. A
 * receiver registered for both actions records each action it gets. The main looper is idled
 * because local broadcasts sent asynchronously are delivered through it.
 */
package com.elbelix.widget.wallpaper.centercontroller

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elbelix.plugin.services.NotificationServiceListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationServiceListenerTest {
    @Test
    fun postedAndRemovedNotificationsReachThePanelLocally() {
        val context = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                seen.add(intent.action!!)
            }
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(
            receiver, IntentFilter("notify_posted").apply { addAction("notify_removed") }
        )
        val listener = Robolectric.buildService(NotificationServiceListener::class.java).create().get()
        // A bare StatusBarNotification wrapping an empty Notification is enough for both events to
        // be relayed.
        val sbn = StatusBarNotification(
            "com.music.player", "com.music.player", 1, null, 0, 0, 0,
            Notification(), Process.myUserHandle(), 0L
        )
        listener.onNotificationPosted(sbn)
        listener.onNotificationRemoved(sbn)
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing the exact list also shows that each event is broadcast once.
        assertEquals(listOf("notify_posted", "notify_removed"), seen)
    }
}
