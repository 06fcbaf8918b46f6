/*
 * Covers ControlActivity, the screen for one control-center theme. open() starts the local content
 * server and passes a SourceBrief pointing at that server's zip and preview. Each test first
 * resets AdMediation, so whether a rewarded ad exists is decided per test. The tests follow four
 * paths: unlock by reward, download and unpack, then Apply through ControllerRegistry; refusal
 * when no ad is available; a package that is not a zip; and the watermark unlock that waits for an
 * ad.
 */
package com.prisanex.app.activity

import android.content.Intent
import android.os.Looper
import app.control.ControlGuideDialog
import app.control.LoadingDialogFragment
import app.download.MediaStorage
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import mediation.AdMediation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import wallpapercontrol.ControllerRegistry

@RunWith(RobolectricTestRunner::class)
class ControlActivityTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun open(key: String): ControlActivity {
        // ContentServer.start() yields a base URL string, to which the package and preview paths
        // are appended.
        val base = contentserver.ContentServer.start()
        val brief = SourceBrief(key).apply {
            packageUrl = base + "media/package/$key.zip"
            previewLarger = base + "media/image/$key.png?w=1080&h=1920"
        }
        return Robolectric.buildActivity(
            ControlActivity::class.java,
            Intent(context, ControlActivity::class.java).putExtra("EXTRA_CONTROL", brief)
        ).setup().get()
    }

    @Test
    fun rewardUnlocksAndDownloadsTheThemeAndApplyMakesItTheControlCentersTheme() {
        AdMediation.resetForTest()
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        shadowOf(Looper.getMainLooper()).idle()

        val activity = open("control-2")
        activity.binding.unlockButton.performClick()
        ShadowDialog.getLatestDialog().dismiss() // the rewarded ad closes after it granted its reward
        // Both flags are needed. Per the wait's message, isDownloaded stands for the unlock record
        // and hasPreview for the unpacked theme.
        AppStart.waitForTimers("the unlock record and the unpacked theme") { activity.isDownloaded && activity.hasPreview }
        val dir = MediaStorage.getControlFile(activity, "control-2")
        assertTrue(File(dir, "MyControllerJsonConfig.json").isFile)
        assertTrue(activity.isInstallAvailable())

        // The checks below expect Apply to do three things: enable the controller, store the theme
        // folder's absolute path as its applied resource, and show the guide dialog.
        activity.binding.applyText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val control = ControllerRegistry.controller()
        assertTrue(control.isEnabled(context))
        assertEquals(dir.absolutePath, control.appliedResource(context))
        assertTrue(ShadowDialog.getLatestDialog() is ControlGuideDialog)
    }

    @Test
    fun withoutAnAdTheThemeStaysLockedAndTheButtonComesBack() {
        AdMediation.resetForTest()
        // An existing folder under the theme's key is what the screen's installed-theme check
        // finds, so hasPreview is set without a download.
        MediaStorage.getControlFile(context, "control-3").mkdirs()
        val activity = open("control-3")
        AppStart.waitForTimers("the installed theme's check") { activity.hasPreview }

        activity.binding.unlockButton.performClick()
        // One second of looper time lets the failed ad request end in the "try pro" toast and
        // re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(activity.getString(R.string.try_pro), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.unlockButton.isEnabled)
        assertFalse(activity.isDownloaded)
        assertFalse(activity.isInstallAvailable())
        assertNull(ControllerRegistry.controller().appliedResource(context))
    }

    @Test
    fun aPackageThatIsNotAZipIsRefusedAndTheScreenCloses() {
        AdMediation.resetForTest()
        val brief = SourceBrief("control-6").apply { packageUrl = "http://127.0.0.1:9/control-6.rar" }
        val activity = Robolectric.buildActivity(
            ControlActivity::class.java,
            Intent(context, ControlActivity::class.java).putExtra("EXTRA_CONTROL", brief)
        ).setup().get()
        // The URL ends in .rar. The toast and finish are checked without idling the looper, so the
        // refusal happens inside this call.
        activity.startDownload(brief)
        assertEquals(activity.getString(R.string.zip_installed_failed_tips), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertFalse(activity.isDownloading)
    }

    @Test
    fun theWatermarkUnlockWaitsForAnAdThenShowsItAndTakesTheWatermarkOff() {
        AdMediation.resetForTest()
        MediaStorage.getControlFile(context, "control-8").mkdirs()
        val activity = open("control-8")
        AppStart.waitForTimers("the installed theme's check") { activity.hasPreview }

        // the watermark dialog's confirm: no ad yet, so it waits in the loading dialog
        activity.showUnlockAd(true, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("AdLoading") is LoadingDialogFragment)

        // a rewarded ad gets ready while it waits: it is shown, and its reward removes the watermark
        val mediation = AdMediation.getInstance(context)
        mediation.applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        mediation.initialize(context, true, false)
        // Two seconds of looper time let the waiting loading dialog pick up the newly ready ad and
        // show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ShadowDialog.getLatestDialog().dismiss() // the rewarded ad closes after it granted its reward
        // isActive is the flag the watermark's reward record sets.
        AppStart.waitForTimers("the watermark record") { activity.isActive }
        assertFalse(activity.isDownloaded) // the theme's own unlock is a separate record
    }
}
