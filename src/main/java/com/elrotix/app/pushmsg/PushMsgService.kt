package com.elrotix.app.pushmsg

import android.os.Bundle
import app.push.PushPrefs
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's Firebase messaging service: a message's data (its "msg" entry is the JSON push message)
 * goes to PushMsgHelper to be registered; a new token is kept in the push preferences.
 */
class PushMsgService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val bundle = Bundle()
        message.data.forEach { (key, value) -> bundle.putString(key, value) }
        PushMsgHelper.handleAction(bundle, "action_reg_msg")
    }

    override fun onNewToken(token: String) {
        PushPrefs.store.getPreferences().edit().putString("fcm_token", token).apply()
    }
}
