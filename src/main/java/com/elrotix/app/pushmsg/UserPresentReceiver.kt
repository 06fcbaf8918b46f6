package com.elrotix.app.pushmsg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** On USER_PRESENT (kind 0) the stored messages waiting for the unlock conditions are checked. */
class UserPresentReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (kind == 0 && Intent.ACTION_USER_PRESENT == intent?.action) {
            PushMsgHelper.checkTriggerConditions()
        }
    }
}
