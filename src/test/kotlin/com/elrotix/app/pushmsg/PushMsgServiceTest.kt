/*
 * Feeds PushMsgService a JSON message as its onMessageReceived would receive it, then checks the
 * notifications posted through NotificationManager's shadow. Before any assertion, receive() waits
 * on TaskExecutor.executor, where the service's work runs off the main thread. The three tests
 * cover a targeted message that opens LaunchingActivity and is forwarded to its tab, an unlock
 * message posted only after the user is present, and a message without a target that posts
 * nothing.
 */
package com.elrotix.app.pushmsg

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.elrotix.app.activity.LaunchingActivity
import com.google.firebase.messaging.RemoteMessage
import core.TaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMsgServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(pubId: Int, targetInfo: String?, trigCondition: Int = 1) {
        // Without a target, the targetInfo key is left out of the JSON altogether rather than set
        // to null.
        val target = targetInfo?.let { ""","targetInfo":$it""" } ?: ""
        // The start and end times bracket the test's clock, so the message falls inside its time
        // window.
        val msg = """{"errorCode":0,"data":{"pubId":$pubId,"msgType":1,"trigCondition":$trigCondition,""" +
            """"startTime":"2020-01-01 00:00:00","endTime":"2099-01-01 00:00:00",""" +
            """"content":{"pushMsgNotification":{"title":"New themes","subTitle":"Tap to see"$target}}}}"""
        // A fresh service is built for each message, and its onCreate has run before the message
        // arrives.
        val service = Robolectric.buildService(PushMsgService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("msg", msg) }))
        // Registering queues the delivery on the same executor; wait until both have run.
        repeat(3) { TaskExecutor.executor.submit {}.get() }
    }

    @Test
    fun messageWithTargetPostsNotificationThatOpensMainOnItsTab() {
        // targetValue is itself a JSON string, hence the escaped quotes. Its pushTab and
        // pushTargetListKey come back as the type and categorykey extras.
        receive(101, """{"targetType":1,"targetValue":"{\"pushTab\":\"control\",\"pushTargetListKey\":\"k1\"}"}""")
        assertEquals(1, notifications.size)
        val opened = shadowOf(notifications[0].contentIntent).savedIntent
        // The notification's content intent is replayed into LaunchingActivity, which is expected
        // to forward it to the next screen.
        val launching = Robolectric.buildActivity(LaunchingActivity::class.java, opened).create().get()
        val forwarded: Intent = shadowOf(launching).nextStartedActivity
        // MainActivity; while it is not in the build, createTargetIntent falls back to the launcher.
        val main = "com.prisanex.app.activity.MainActivity"
        val expected = runCatching { Class.forName(main); main }
            .getOrDefault(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        assertEquals(expected, forwarded.component!!.className)
        assertEquals("control", forwarded.getStringExtra("type"))
        assertEquals("k1", forwarded.getStringExtra("categorykey"))
    }

    @Test
    fun anUnlockMessageIsPostedOnlyAfterUserPresent() {
        // The flag is per process; the receiver an earlier test registered belongs to its application.
        PushMsgHelper.receiverRegistered = false
        // trigCondition 7 holds the notification until ACTION_USER_PRESENT arrives.
        receive(103, """{"targetType":1,"targetValue":"{\"pushTab\":\"control\"}"}""", trigCondition = 7)
        assertEquals(0, notifications.size)
        // The push executor is busy (an image load, say): both unlock checks queue before either runs.
        TaskExecutor.executor.submit { Thread.sleep(300) }
        // The broadcast reaches the receiver only when the main looper runs.
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        // Empty tasks queued behind the sleeping one return only once the unlock checks ahead of
        // them have finished.
        repeat(3) { TaskExecutor.executor.submit {}.get() }
        // One notification is posted, not one for each queued check.
        assertEquals(1, notifications.size)
    }

    @Test
    fun messageWithoutTargetIsRejectedAndPostsNothing() {
        // pubId 102 has no targetInfo at all.
        receive(102, null)
        assertEquals(0, notifications.size)
    }
}
