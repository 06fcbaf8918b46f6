package jobs

import analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import com.elrotix.app.model.PushMsgBody
import com.elrotix.app.pushmsg.PushMsgHelper
import com.google.gson.Gson

/**
 * Registers a received push message (kind 23): a valid one is stored and then shown at once if its
 * trigger condition and time window allow it (conditions 7 and 101 wait for USER_PRESENT, see
 * PushMsgHelper.checkTriggerConditions); an invalid one is only logged with its reason.
 */
class RegisterMsgTask(private val kind: Int, private val context: Context?, private val json: String) : Runnable {
    override fun run() {
        val body = try {
            Gson().fromJson(json, PushMsgBody::class.java)
        } catch (e: Exception) {
            null
        }
        val result = try {
            PushMsgHelper.validateMsgBody(body)
        } catch (e: Exception) {
            android.util.Pair(false, "invalid msg: " + e.message)
        }
        val bundle = Bundle()
        if (!result.first) {
            bundle.putString("reason", result.second)
            AnalyticsLogger.logEvent(bundle, "msg_invalid")
            return
        }
        val data = body!!.data!!
        data.save()
        bundle.putString("push_id", data.pubId.toString())
        AnalyticsLogger.logEvent(bundle, "msg_registered")
        if (data.trigCondition != 7 && data.trigCondition != 101) {
            PushMsgHelper.dispatchByTrigCondition(data.trigCondition)
        }
    }
}
