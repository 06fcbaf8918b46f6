/*
 * Shows an MBridge splash app-open ad through the AdBase mediation flow. showAd casts the context
 * to an Activity, adds a new RelativeLayout to the activity's content view, and asks the
 * provider's MBSplashHandler to show into that layout with bidToken.
 */
package app.ads.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ads3.ConnectionFactory
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.mbridge.msdk.out.MBSplashHandler
import mediation.AdBase

class MBridgeSplashAd(callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
                      connectionFactory: ConnectionFactory) :
    AdBase(callback, connectionFactory) {

    /**
     * This is lateinit, so it must be assigned before showAd runs, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bidToken: String

    override fun showAd(context: Context) {
        val activity = context as Activity
        // With no provider, nothing is added. With a null handler, the empty container is added
        // but nothing is shown in it.
        provider?.let {
            val adContainer = RelativeLayout(activity)
            val content: ViewGroup = activity.window.decorView.findViewById(android.R.id.content)
            content.addView(adContainer)
            val handler = it.handler as MBSplashHandler?
            handler?.show(adContainer, bidToken)
        }
    }
}
