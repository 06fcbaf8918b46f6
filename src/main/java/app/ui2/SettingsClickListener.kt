/*
 * Runs the action for one settings control, chosen by the clickTarget fixed at construction:
 * opening help, VIP, the store subscriptions page, feedback mail, rating, the privacy or terms
 * pages, going back, or, for any unlisted value, the wallpaper screen. Target 2 instead counts
 * taps in the activity's retryCount. When the count reaches the threshold, it starts a messaging
 * token request, resets the counter and opens either the admin screen or a password dialog.
 * Because the counter lives on the activity, separate listener instances for that activity share
 * it.
 */
package app.ui2

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import textutil.isBlankString
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.prisanex.app.R
import com.prisanex.app.activity.AdmActivity
import com.prisanex.app.activity.HelpActivity
import com.prisanex.app.activity.MyWallpaperActivity
import com.prisanex.app.activity.SettingsActivity
import com.prisanex.app.activity.VipActivity
import app.ads.ShareHelper
import app.network.ApiProvider
import app.control.ConfirmDialog
import app.media2.FcmInstanceHolder
import app.media2.FcmTokenMapper
import app.media2.FcmTokenRequest
import appcore.AppInstance
import adapters.CallbackAdapter
import di.PasswordCallback
import java.util.Locale

class SettingsClickListener(
    val settingsActivity: SettingsActivity,
    val clickTarget: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickTarget) {
            1 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                val helpIntent = Intent(settingsActivity, HelpActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("from", "settings")
                }
                settingsActivity.startActivity(helpIntent)
            }

            2 -> {
                val activity = settingsActivity
                // The count is kept on the activity, not on the listener, and each tap is logged
                // with the running total.
                activity.retryCount++
                Log.d("EventReporter", "versionClickNum ${activity.retryCount}")

                // With directAccess off, taps 1 to 9 only log and tap 10 fires; since the counter
                // resets to 0 afterwards, tap 20 fires again.
                val threshold = if (activity.directAccess) 1 else 10

                if (activity.retryCount == threshold) {
                    Log.d("EventReporter", "Debug mode is on")

                    // The getInstance call runs while holding the lock on the FirebaseMessaging
                    // class object, so it is serialized with other code that synchronizes on that
                    // class.
                    val firebaseMessaging = synchronized(FirebaseMessaging::class.java) {
                        FirebaseMessaging.getInstance(AppInstance.getDefault())
                    }

                    // Uses the instance-id token when that service is present, otherwise fetches it on the messaging executor
                    val defaultToken = firebaseMessaging.b?.let { registrar ->
                        val instanceHolder = registrar as FcmInstanceHolder
                        instanceHolder.instanceId.f()?.let { token ->
                            Tasks.forResult(token)
                        } ?: instanceHolder.instanceId.let { instanceId ->
                            val firebaseApp = instanceId.b
                            FirebaseInstanceId.c(firebaseApp)
                            instanceId.e(FcmTokenRequest.forApp(firebaseApp)).continueWith(
                                FcmTokenMapper.INSTANCE
                            )
                        }
                    } ?: let {
                        val taskCompletionSource = TaskCompletionSource<String>()
                        firebaseMessaging.g.execute(
                            net.pubnative.lite.sdk.views.endcard.b_2(
                                6,
                                firebaseMessaging,
                                taskCompletionSource
                            )
                        )
                        // This task finishes only when the runnable that was given the completion
                        // source sets its result or error.
                        taskCompletionSource.task
                    }

                    // The cast lets the task from either branch take one listener type; the
                    // listener runs later, and nothing below waits for the token.
                    @Suppress("UNCHECKED_CAST")
                    (defaultToken as com.google.android.gms.tasks.Task<Any?>).addOnCompleteListener(
                        CallbackAdapter(
                            activity,
                            21
                        )
                    )

                    // The counter is reset before navigating so the next sequence of taps starts
                    // from zero.
                    activity.retryCount = 0

                    if (activity.directAccess) {
                        val adminIntent = Intent(activity, AdmActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        activity.startActivity(adminIntent)
                    } else {
                        // Without directAccess the admin screen is not opened here; a password
                        // dialog is shown instead.
                        val passwordCallback = PasswordCallback(
                            activity,
                            16
                        )
                        val confirmDialog = ConfirmDialog().apply {
                            // Not cancelable, so back presses and outside taps do not dismiss it.
                            setCancelable(false)
                            settings = passwordCallback
                        }
                        // The tag names this dialog in the fragment manager.
                        confirmDialog.show(
                            activity.supportFragmentManager,
                            "admin_password_dialog"
                        )
                    }
                }
            }

            3 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                val vipIntent = Intent(settingsActivity, VipActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("fromWhere", "setting")
                }
                settingsActivity.startActivity(vipIntent)
            }

            4 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                val packageName = settingsActivity.packageName
                // A blank package name skips the action entirely.
                if (!packageName.isBlankString()) {
                    // The subscriptions page is opened with the app's package name as the sku
                    // parameter.
                    val uri = Uri.parse(
                        "https://play.google.com/store/account/subscriptions?sku=" + packageName
                    )
                    val subscriptionsIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                        // NO_HISTORY keeps the page off the back stack once the user leaves it,
                        // and MULTIPLE_TASK with NEW_DOCUMENT always opens it in a new document
                        // task.
                        addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        )
                        // Restricting the intent to the store package makes startActivity throw
                        // when that app is absent, which the catch below handles.
                        setPackage("com.android.vending")
                    }
                    try {
                        settingsActivity.startActivity(subscriptionsIntent)
                    } catch (e: Exception) {
                        // Play Store app missing: let any viewer open the page
                        settingsActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
            }

            5 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                var country = Locale.getDefault().country
                // A country code that ApiProvider.isPrintableAscii rejects is replaced with US.
                if (!ApiProvider.isPrintableAscii(country)) {
                    country = "US"
                }
                val activity = settingsActivity as AppCompatActivity
                val subjectPrefix = activity.resources.getString(R.string.app_short_name)
                // The subject is "Demand", the app short name and the country, so short name X and
                // country DE give "Demand X DE"; the body is the device info from buildDeviceInfo.
                app.ads.ShareHelper.sendFeedbackEmail(
                    activity,
                    "Demand $subjectPrefix $country",
                    app.ads.ShareHelper.buildDeviceInfo(activity)
                )
            }

            6 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                ShareHelper.rateApp(settingsActivity)
            }

            7 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                // The privacy and terms targets differ only in the page passed to
                // ShareHelper.openUrl.
                ShareHelper.openUrl(
                    settingsActivity,
                    "https://legal.example/Privacy-Policy.html"
                )
            }

            8 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                ShareHelper.openUrl(
                    settingsActivity,
                    "https://legal.example/Terms-of-Service.html"
                )
            }

            0 -> {
                val index = SettingsActivity.DEFAULT_INDEX
                // Target 0 acts like the system back button.
                settingsActivity.onBackPressed()
            }

            else -> {
                val index = SettingsActivity.DEFAULT_INDEX
                // Any target outside 0 through 8 lands here.
                val myWallpaperIntent =
                        Intent(
                            settingsActivity,
                            MyWallpaperActivity::class.java
                        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                settingsActivity.startActivity(myWallpaperIntent)
            }
        }
    }
}
