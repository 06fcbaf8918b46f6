/*
 * Routes clicks on the AdmActivity screen to one of ten actions. The action index is fixed at
 * construction, so one listener class serves many buttons: each button gets its own instance with
 * a different index. onClick dispatches through a when. Each private helper calls into the
 * activity, opens another screen, shows a toast or starts a coroutine on the activity's
 * lifecycleScope. Those coroutines are cancelled when the activity's lifecycle is destroyed.
 */
package app.ui2

import android.content.Intent
import android.view.View
import android.widget.Switch
import androidx.lifecycle.lifecycleScope
import com.applovin.sdk.AppLovinSdk
import com.common.firebase.remoteconfig.validation.activity.FirebaseConfigActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.prisanex.app.activity.AdmActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.CompletionCallback
import toast.ToastHelper

internal class AdmClickListener(private val activity: AdmActivity, private val action: Int) :
    View.OnClickListener {
    private fun onBackPressed(activity: AdmActivity) {
        activity.onBackPressed()
    }

    private fun showDebugger(activity: AdmActivity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    private fun showContactToast(activity: AdmActivity) {
        ToastHelper.make(activity, "Please contact app development").show()
    }

    private fun showConfigPage(activity: AdmActivity) {
        activity.startActivity(Intent(activity, FirebaseConfigActivity::class.java))
    }

    /**
     * Runs on Dispatchers.IO so the activity's clearCache work stays off the main thread.
     */
    private fun clearCache(activity: AdmActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.clearCache()
        }
    }

    /**
     * No dispatcher is given here or in clearWallpaper, so both run on lifecycleScope's
     * main-thread dispatcher, unlike clearCache and refreshAdId.
     */
    private fun addWallpaper(activity: AdmActivity) {
        activity.lifecycleScope.launch {
            activity.addWallpaper()
        }
    }

    private fun clearWallpaper(activity: AdmActivity) {
        activity.lifecycleScope.launch {
            activity.clearWallpaper()
        }
    }

    /**
     * The toast shows before the token request starts, and the result arrives later, on
     * completion, through the CompletionCallback built with the activity.
     */
    private fun fetchFcmToken(activity: AdmActivity) {
        ToastHelper.make(activity, "Loading FCM, need VPN").show()

        FirebaseMessaging.getInstance().token.addOnCompleteListener(CompletionCallback(activity, 16))
    }

    /**
     * Inverts the switch's current checked state, so two clicks bring it back to where it was.
     */
    private fun toggleAssets(activity: AdmActivity) {
        (activity.binding.i as Switch).also { it.isChecked = !it.isChecked }
    }

    private fun refreshAdId(activity: AdmActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.refreshAdId()
        }
    }

    /**
     * Indices 0 to 8 map one to one to the helpers above, and any other value, including
     * negatives, falls through to refreshAdId.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> onBackPressed(activity)
            1 -> showDebugger(activity)
            2 -> showContactToast(activity)
            3 -> showConfigPage(activity)
            4 -> clearCache(activity)
            5 -> addWallpaper(activity)
            6 -> clearWallpaper(activity)
            7 -> fetchFcmToken(activity)
            8 -> toggleAssets(activity)
            else -> refreshAdId(activity)
        }
    }
}
