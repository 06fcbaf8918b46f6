/*
 * Entry point for incoming deep links. onCreate logs the link URI when debug logging is on and
 * starts ad mediation. It then launches MainActivity with any jump target parsed from the URI
 * copied into its extras, and finishes itself. Singular starts after finish(), because finish only
 * marks the activity for closing and the rest of onCreate still runs.
 */
package com.prisanex.app.activity

import ads.AdMediation
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.android.ump.ConsentInformation
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import com.prisanex.app.model.JumpTargetData
import consent.SettingsReader
import debug.DebugFlags
import app.ads.DeepLinkManager
import utils.DateUtils

class DeeplinkActivity : BaseNoAdActivity() {

    companion object {
        @JvmField
        val defaultCode = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent?.data

        val message = "data=$data"
        if (DebugFlags.enabled) {
            Log.d("DeeplinkActivity", message)
        }
        initAdSdk()

        //直接跳转首页
        val intent = Intent(this, MainActivity::class.java)

        val jumpTarget: JumpTargetData? = DeepLinkManager.parseJumpTarget(data)
        jumpTarget?.let { target ->
            DeepLinkManager.putJumpTargetExtras(intent, target)
        }
        startActivity(intent)
        finish()

        initSingular()
    }

    private fun initAdSdk() {

        //初始化AD SDK
        AdMediation.getAdMediation(applicationContext).apply {
            initAdSdk()
            initAppOpenAdLifeCycle()
            initFirebaseRemoteConfig()
            initAdLoaders()
        }
    }


    private fun initSingular() {
        val config = SingularConfig(
            "YOUR_SINGULAR_API_KEY", "YOUR_SINGULAR_SECRET"
        )
        // Here intent is the activity's incoming deep-link intent, not the local MainActivity
        // intent built in onCreate.
        config.withSingularLink(intent) { }
        Singular.init(applicationContext, config)
        DateUtils.updateSingularEuState(applicationContext)
        val euState = SettingsReader.instance?.consentStatus
        // A null or UNKNOWN status leaves data sharing untouched. NOT_REQUIRED allows ads;
        // otherwise canRequestAds decides, and a missing reader counts as not allowed.
        if (euState != null && euState != ConsentInformation.ConsentStatus.UNKNOWN) {
            val canRequestAds =
                if (euState == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    true
                } else {
                    SettingsReader.instance?.canRequestAds() ?: false
                }
            Singular.limitDataSharing(!canRequestAds)
        }
    }
}
