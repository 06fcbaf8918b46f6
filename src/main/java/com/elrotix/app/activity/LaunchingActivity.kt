/*
 * The notification extra is parsed in two stages: first the message, then its target value, which
 * is itself JSON. Any parse failure yields null and leaves only the jump extras out. The activity
 * finishes in every case, so it never stays open.
 */
package com.elrotix.app.activity

import analytics.AnalyticsLogger
import android.app.Activity
import android.app.NotificationManager
import android.os.Bundle
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.pushmsg.PushMsgHelper
import com.google.gson.Gson
import com.prisanex.app.model.PushTargetData

/**
 * Opened by a tapped push notification: forwards to the home screen with the push extras and, when
 * the message's target value is a PushTargetData, the jump extras "type" (tab) and "categorykey".
 */
class LaunchingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = try {
            Gson().fromJson(intent.getStringExtra("push_msg_content"), PushMsgContent::class.java)
        } catch (e: Exception) {
            null
        }
        val targetValue = content?.pushMsgNotification?.targetInfo?.targetValue
        // A null or malformed target value means no "type" or "categorykey" extras are added.
        val target = try {
            Gson().fromJson(targetValue, PushTargetData::class.java)
        } catch (e: Exception) {
            null
        }
        // 20000 is used as the notification id when the extra is absent.
        getSystemService(NotificationManager::class.java).cancel(intent.getIntExtra("NOTICE_ID", 20000))
        val bundle = Bundle()
        // Logged as text; it is "0" when the message id is missing.
        bundle.putString("push_id", intent.getIntExtra("push_msg_id", 0).toString())
        AnalyticsLogger.logEvent(bundle, "notify_click")

        val forward = PushMsgHelper.createTargetIntent(this, "com.prisanex.app.activity.MainActivity")
        // When no forwarding intent can be made, nothing starts and the activity just closes.
        if (forward != null) {
            PushMsgHelper.putPushExtras(forward, targetValue)
            target?.pushTab?.let { forward.putExtra("type", it) }
            target?.pushTargetListKey?.let { forward.putExtra("categorykey", it) }
            startActivity(forward)
        }
        finish()
    }
}
