/*
 * Walks a control-center theme from launch to use. AppStart.laterLaunch opens the main screen, and
 * downloadScreen follows the control tab's free card to the download screen. unlockedTheme
 * downloads, unpacks and unlocks the theme with a rewarded ad. openPanel applies it, attaches the
 * accessibility service and pulls the panel down, laid out at the screen size set by the config
 * qualifiers. WindowController keeps the overlay views and service in static fields, so
 * closeOverlay clears them after each test, and tap sends a down/up pair through the panel root.
 */
package com.prisanex.app.activity

import android.app.AppOpsManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.centercontrol.PanelPull
import app.centercontrol.WindowController
import app.download.MediaStorage
import app.home.center.HomeCenterAdapter2
import app.wallpaper.ui.ItemListFragment
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerAccessibilityService
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.fragment.ControlFragment
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import java.io.File
import java.time.Duration
import mediation.AdMediation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import wallpapercontrol.ControllerRegistry

/**
 * A control-center theme as a user meets it from the launcher: the control tab's free card, its
 * download screen, ControlActivity (rewarded unlock, Apply), then the overlay's panel pulled down.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp-mdpi")
class ControlThemeFromStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun closeOverlay() {
        // Without this step, the next test would find the previous test's trigger and panel views
        // still held by WindowController.
        WindowController.removeOverlays()
        WindowController.accessibilityService = null
    }

    /** The control tab's free theme (control-5): its card opens the download screen. */
    private fun downloadScreen(): ControlDownloadActivity {
        val main = AppStart.laterLaunch()
        // Selecting the control tab and then idling the looper adds ControlFragment to the main
        // screen.
        main.findViewById<BottomNavigationView>(R.id.top_navigation).selectedItemId = R.id.nav_control
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.first { it is ControlFragment } as ControlFragment
        var page: ItemListFragment? = null
        AppStart.waitFor("the theme cards") {
            // The list page may sit in the tab's child manager or in the activity's manager, so
            // both are searched for a resumed page of CONTROL type.
            page = (tab.childFragmentManager.fragments + main.supportFragmentManager.fragments)
                .filterIsInstance<ItemListFragment>().firstOrNull { it.isResumed && it.listType == ContentType.CONTROL }
            // A bound view holder at position 0 means the cards have loaded and been laid out.
            page?.binding?.rvTheme?.findViewHolderForAdapterPosition(0) != null
        }
        val cards = page!!.adapter
        // The first card not locked behind an ad is the free one, and the assert below pins it to
        // control-5.
        val free = (0 until cards.itemCount).first { (cards.peekItem(it) as? SourceBrief)?.isAdLocked == false }
        assertEquals("control-5", (cards.peekItem(free) as SourceBrief).key)
        page!!.binding.rvTheme.findViewHolderForAdapterPosition(free)!!.itemView.performClick()
        AppStart.waitFor("the download screen") {
            // Any dialog that appears during the wait is dismissed on each round until the main
            // screen has started the next activity.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(main).peekNextStartedActivity() != null
        }
        return AppStart.follow(main) as ControlDownloadActivity
    }

    /** Downloaded, then unlocked by a rewarded ad, with the control center already switched on in the settings. */
    private fun unlockedTheme(): ControlActivity {
        // The control center is switched on first, so the unlocked screen is in the state the test
        // name relies on, where Apply is shown.
        ControllerRegistry.controller().setControlEnabled(app, "", true)
        val download = downloadScreen()
        download.findViewById<TextView>(R.id.download).performClick()
        AppStart.waitFor("the unpacked theme") { download.isFinishing }
        val control = AppStart.follow(download) as ControlActivity
        AppStart.waitForTimers("the installed theme's check") { control.hasPreview }
        // Rewarded ads are set up only after the theme is installed. Waiting for isReady() makes
        // sure the unlock click finds an ad.
        AdMediation.resetForTest()
        AdMediation.getInstance(app).applyConfig(AdMediation.FORMAT_REWARD, """{"ads":[{"type":"admob_reward_ad","id":"rw-1"}]}""")
        AdMediation.getInstance(app).initialize(app, true, false)
        AppStart.waitForTimers("a rewarded ad") { AdMediation.getInstance(app).rewardedAd.isReady() }
        control.binding.unlockButton.performClick()
        ShadowDialog.getLatestDialog().dismiss() // the rewarded ad closes after it granted its reward
        AppStart.waitForTimers("the unlock record") { control.isDownloaded }
        return control
    }

    /** The theme applied, the accessibility service on, a pull on the trigger: the panel's root, laid out on the screen. */
    private fun openPanel(): View {
        unlockedTheme().binding.applyText.performClick()
        // Robolectric creates the accessibility service. PanelPull.connect hands it over, and pull
        // on the trigger view opens the panel, which then sits in WindowController.panelView.
        val service = Robolectric.buildService(CenterControllerAccessibilityService::class.java).create().get()
        PanelPull.connect(service)
        PanelPull.pull(WindowController.triggerView!!)
        val root = WindowController.panelView!!
        val metrics = app.resources.displayMetrics
        // Nothing else lays out the overlay root, so it is measured and placed at full display
        // size before taps can be hit-tested. At 400x900 dp and mdpi, that is 400x900 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        shadowOf(Looper.getMainLooper()).idle()
        return root
    }

    /**
     * Down and up share one down time. Idling for hold between them lets a long press fire, with
     * one second used for edit mode, and the up event is stamped 10 ms later.
     */
    private fun tap(root: View, x: Float, y: Float, hold: Duration = Duration.ZERO) {
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(hold)
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePulledPanelShowsTheGridAndAFingerTapTogglesATile() {
        // Auto-rotate starts on, and the app is granted write-settings so the tile may change the
        // setting. The tap on the tile should set it to 0.
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val root = openPanel()
        val grid = root.findViewById<RecyclerView>(R.id.recycler_view)
        // 4 columns by 7 rows of square cells
        assertEquals(grid.width * 7 / 4f, grid.height.toFloat(), 1f)
        // The drawn panel is saved as a PNG under target/screens for viewing; no assertion reads
        // it.
        File("target/screens").mkdirs()
        File("target/screens/ControlPanel.png").outputStream().use { out ->
            Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                .also { root.draw(Canvas(it)) }.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        val index = (grid.adapter as HomeCenterAdapter2).items.indexOfFirst { it.type == HomeCenterControllerType.AUTO_ROTATE }
        val tile = grid.findViewHolderForAdapterPosition(index)!!.itemView
        // getLocationInWindow gives window coordinates. The root is laid out at 0,0, so these
        // double as the root's touch coordinates.
        val at = IntArray(2).also { tile.getLocationInWindow(it) }
        tap(root, at[0] + tile.width / 2f, at[1] + tile.height / 2f)
        assertEquals(0, Settings.System.getInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION))
    }

    @Test
    fun theDownloadedThemeStylesTheTriggerAndThePanelAndHasItsPreview() {
        openPanel()
        // MyControllerJsonConfig.json of the package: pull bar #3D7BFF at 0.8
        assertEquals(Color.argb(204, 0x3D, 0x7B, 0xFF), (WindowController.triggerView!!.background as ColorDrawable).color)
        assertTrue(WindowController.backgroundImage!!.drawable is BitmapDrawable)
        // My controls' card shows the picture the package holds
        val card = SourceBrief(MediaStorage.getControlFile(app, "control-5"), ContentType.CONTROL)
        assertTrue(File(card.thumb!!).isFile)
    }

    @Test
    fun anUnlockedThemeWithTheControlCenterOnShowsApply() {
        val control = unlockedTheme()
        assertTrue(control.binding.applyText.isShown)
        AppStart.screenshot(control, "ControlActivity-apply")
        control.binding.applyText.performClick()
        assertEquals(MediaStorage.getControlFile(app, "control-5").absolutePath, ControllerRegistry.controller().appliedResource(app))
    }

    @Test
    fun aTapBesideTheTilesEndsEditMode() {
        val root = openPanel()
        val panel = root.findViewById<HomeCenterControllerView>(R.id.home_center_controller_view)
        val grid = root.findViewById<View>(R.id.recycler_view)
        // in the grid's side margin, halfway down
        val beside = grid.left / 2f
        val middle = (grid.top + grid.bottom) / 2f
        tap(root, beside, middle, Duration.ofSeconds(1))
        assertTrue(panel.isEditMode())
        tap(root, beside, middle)
        assertFalse(panel.isEditMode())
        assertTrue(WindowController.isPanelOpen)
    }

    @Test
    fun aTapBelowTheGridClosesThePanel() {
        val root = openPanel()
        // A point 40 px below the grid's bottom, near the left edge, is outside the tiles. The tap
        // there removes the panel but keeps the trigger attached.
        tap(root, 20f, root.findViewById<View>(R.id.recycler_view).bottom + 40f)
        assertEquals(null, WindowController.panelView)
        assertTrue(WindowController.triggerView!!.isAttachedToWindow)
    }

    @Test
    fun theDownloadScreenShowsTheBlurredPreviewBehindIt() {
        val download = downloadScreen()
        val backdrop = download.findViewById<ImageView>(R.id.bitmap_view)
        // The backdrop gets its drawable once the blurred preview is ready, and the loading view
        // is expected to be gone by then.
        AppStart.waitFor("the blurred backdrop") { backdrop.drawable != null }
        assertEquals(View.GONE, download.findViewById<View>(R.id.loading).visibility)
        AppStart.screenshot(download, "ControlDownloadActivity-backdrop")
    }
}
