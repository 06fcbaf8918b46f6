/*
 * Forwards each notification posted or removed by the system as a local broadcast named
 * notify_posted or notify_removed, which carries no notification details, so receivers learn only
 * that a change happened.
 */
package com.elbelix.plugin.services

import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class NotificationServiceListener: NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        val intent = Intent("notify_posted")
        // Local broadcasts reach only receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
        val intent = Intent("notify_removed")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
