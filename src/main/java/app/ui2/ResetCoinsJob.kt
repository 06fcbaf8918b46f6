/*
 * Passes a "coins" PreferenceOperation and the data store of the activity's repository to e0_2.D,
 * suspending if needed. A returned number of exactly 1 shows "Reset Success"; any other number
 * shows "Reset Failed".
 */
package app.ui2

import com.prisanex.app.activity.AdmActivity
import io.bidmachine.e0_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import prefs.PreferenceOperation
import ui.ToastHelper

class ResetCoinsJob(
    private val activity: AdmActivity,
) {
    suspend fun run() {


        val delegate = activity.lazyDelegate

        val stringPreferencesKey = PreferenceOperation("coins", 3)

        val coins = delegate.value

        // D takes the continuation ahead of its flags, so it is handed over directly
        val result = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            e0_2.D(stringPreferencesKey, coins.dataStore, continuation, false, true)
        }

        // result is D's direct return value, or, if D returned COROUTINE_SUSPENDED, the value it
        // later resumes the continuation with.
        val coins0 = (result as Number).toInt()
        if (coins0 == 1) {
            ToastHelper.create(activity, "Reset Success").show()
        } else {
            ToastHelper.create(activity, "Reset Failed").show()
        }
    }
}
