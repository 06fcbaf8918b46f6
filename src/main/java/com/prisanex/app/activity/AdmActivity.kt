/*
 * Builds a settings screen of launch buttons and toggles. onCreate inflates activity_adm by hand,
 * checks every required child view, and packs the root plus fifteen of those views into a k_2
 * binding. Click listeners start other activities, including a fresh copy of this one. Each switch
 * is first set from its stored value, read from AdShowHelper preferences or ShareHelper, and only
 * then given a change listener that writes the new value back and may show a toast.
 */
package com.prisanex.app.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import app.ads.AdShowHelper
import app.ads.ShareHelper
import app2.common.android.Res
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.k_2
import com.prisanex.app.R
import com.prisanex.app.view.GradientTextView
import toast.ToastHelper

class AdmActivity : BaseNoAdActivity() {

    private lateinit var binding: k_2
    private val lazyDelegate = lazy { DispatcherGuard() }
    private var handler: ToastHelper? = null

    /**
     * All setup happens here in one pass, so the screen reflects stored values only as they were
     * at creation; toggles changed elsewhere while it is open are not reflected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_adm, null, false)

        // Throws with the resource name of the missing id, so a layout lacking any checked view
        // fails fast here.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val webButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_web) ?: missingView(R.id.adm_web)
        val adjustButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_adjust) ?: missingView(R.id.adm_adjust)
        val previewButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_preview) ?: missingView(R.id.adm_preview)
        // Views such as adm_debugger, adm_cache, adm_token, adm_config and install_title are only
        // checked for presence and are not placed in the binding.
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_debugger) ?: missingView(R.id.adm_debugger)
        val reopenButton = ViewBindings.findChildViewById<TextView>(view, R.id.adm_reopen) ?: missingView(R.id.adm_reopen)
        val appButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_app) ?: missingView(R.id.adm_app)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_cache) ?: missingView(R.id.adm_cache)
        val languageButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_language) ?: missingView(R.id.adm_language)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_token) ?: missingView(R.id.adm_token)
        val noticeButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_notice) ?: missingView(R.id.adm_notice)
        val preferenceButton = ViewBindings.findChildViewById<TextView>(view, R.id.adm_preference) ?: missingView(R.id.adm_preference)
        val netTestSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.adm_net_test) ?: missingView(R.id.adm_net_test)
        val printLogSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.adm_print_log) ?: missingView(R.id.adm_print_log)
        val pageInfoSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.adm_page_info) ?: missingView(R.id.adm_page_info)
        val shareSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.adm_share) ?: missingView(R.id.adm_share)
        val testResourceSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.adm_test_resource) ?: missingView(R.id.adm_test_resource)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_config) ?: missingView(R.id.adm_config)
        ViewBindings.findChildViewById<GradientTextView>(view, R.id.install_title) ?: missingView(R.id.install_title)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.wallpaper_toolbar) ?: missingView(R.id.wallpaper_toolbar)
        val hookButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.adm_hook) ?: missingView(R.id.adm_hook)
        // The root must be a LinearLayout; the cast throws otherwise.
        val layout = view as LinearLayout
        binding = k_2(
            layout, webButton, adjustButton, previewButton, reopenButton, appButton,
            languageButton, noticeButton, preferenceButton, netTestSwitch, printLogSwitch,
            pageInfoSwitch, shareSwitch, testResourceSwitch, toolbar, hookButton
        )
        setContentView(layout)

        (binding.n as Toolbar).setNavigationOnClickListener { finish() }

        (binding.d as TextView).setOnClickListener {
            // Pushes a new AdmActivity on top of this one rather than recreating it, so each tap
            // adds another copy to the back stack.
            startActivity(
                Intent(
                    this@AdmActivity,
                    AdmActivity::class.java
                )
            )
        }

        (binding.o as AppCompatTextView).setOnClickListener {
            handler?.showToast(Res.string.res_permission_hook_enabled, true)
        }

        // The switch is checked before its listener is attached, so setting the initial state does
        // not write the preference back or show a toast.
        val netTestDev = AdShowHelper.getBooleanPref(this, "PREF_KEY_NET_TEST_DEV", false)
        (binding.i as Switch).isChecked = netTestDev
        (binding.i as Switch).setOnCheckedChangeListener { _, isChecked ->
            AdShowHelper.putBooleanPref(this, "PREF_KEY_NET_TEST_DEV", isChecked)
            handler?.showToast(Res.string.res_adm_saved, true)
        }

        (binding.a as AppCompatTextView).setOnClickListener {
            // Each of these buttons only starts its target activity and passes no extras.
            startActivity(Intent(this, WebContentView::class.java))
        }

        (binding.f as AppCompatTextView).setOnClickListener {
            startActivity(Intent(this, AddLanguage::class.java))
        }

        (binding.c as AppCompatTextView).setOnClickListener {
            startActivity(Intent(this, AdmPreviewActivity::class.java))
        }

        // ShareHelper.enabled is flipped in memory, not written to preferences here.
        // BaseAntiScreenshotActivity reads it in its onCreate, so a change affects only screens
        // created afterwards.
        val shareOn = ShareHelper.enabled
        (binding.l as Switch).isChecked = shareOn
        (binding.l as Switch).setOnCheckedChangeListener { _, isChecked ->
            ShareHelper.enabled = isChecked
        }

        // --- Test 切换初始化 ---
        val testMode = AdShowHelper.getIntPref(this, "PREF_KEY_TEST_RESOURCE") == 1
        (binding.m as Switch).isChecked = testMode
        (binding.m as Switch).setOnCheckedChangeListener { _, isChecked ->
            val enabled = if (isChecked) 1 else 0
            // Stored as 1 or 0; note that putIntPref takes the value before the key, while
            // getIntPref takes only the key. On read, any value other than 1 counts as off.
            AdShowHelper.putIntPref(this, enabled, "PREF_KEY_TEST_RESOURCE")
            handler?.showToast(Res.string.res_adm_saved, true)
        }


        (binding.g as AppCompatTextView).setOnClickListener { startActivity(Intent(this@AdmActivity, AdmNotice::class.java)) }

        // Same pattern as the net-test switch: the boolean defaults to false when the key is
        // absent, and each change is saved straight away.
        val showPageInfo = AdShowHelper.getBooleanPref(this, "PREF_KEY_SHOW_PAGE_INFO", false)
        (binding.k as Switch).isChecked = showPageInfo
        (binding.k as Switch).setOnCheckedChangeListener { _, isChecked ->
            AdShowHelper.putBooleanPref(this, "PREF_KEY_SHOW_PAGE_INFO", isChecked)
            handler?.showToast(Res.string.res_adm_saved, true)
        }

        // Read with a false default and written back on every toggle under PREF_KEY_PRINT_LOG.
        val printLog = AdShowHelper.getBooleanPref(this, "PREF_KEY_PRINT_LOG", false)
        (binding.j as Switch).isChecked = printLog
        (binding.j as Switch).setOnCheckedChangeListener { _, isChecked ->
            AdShowHelper.putBooleanPref(this, "PREF_KEY_PRINT_LOG", isChecked)
            handler?.showToast(Res.string.res_adm_saved, true)
        }

        (binding.e as AppCompatTextView).setOnClickListener {
            startActivity(Intent(this, App::class.java))
        }

        (binding.b as AppCompatTextView).setOnClickListener {
            startActivity(Intent(this, AdjustList::class.java))
        }

        (binding.h as TextView).setOnClickListener {
            // Last launch button; it opens PreferenceListActivity with no extras.
            startActivity(Intent(this, PreferenceListActivity::class.java))
        }

    }

}
