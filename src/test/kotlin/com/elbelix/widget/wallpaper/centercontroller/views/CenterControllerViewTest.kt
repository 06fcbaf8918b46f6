/*
 * Exercises CenterControllerView in two hosts. The first test connects PanelPull to a created
 * CenterControllerAccessibilityService with a grid control pack enabled, then pulls the trigger
 * view. It checks that WindowController's panel holds the controller view, that the grid fills
 * with tiles using the pack's icon files, and that holding the brightness slider swaps the grid
 * for the brightness details. The second test puts the panel in an activity and checks that a tile
 * removed in edit mode is offered by the add popup and returns to the grid. WindowController state
 * is global, so tearDown removes its overlays and clears the service.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.centercontrol.PanelPull
import app.centercontrol.WindowController
import app.home.center.HomeCenterAdapter2
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerAccessibilityService
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wallpapercontrol.ControllerRegistry

@RunWith(RobolectricTestRunner::class)
class CenterControllerViewTest {
    @After
    fun tearDown() {
        WindowController.removeOverlays()
        WindowController.accessibilityService = null
    }

    @Test
    fun pullOnTriggerShowsThePanelWithTheThemesGrid() {
        val service = Robolectric.buildService(CenterControllerAccessibilityService::class.java).create().get()
        val control = ControllerRegistry.controller()
        // The pack lives in a grid folder under the controller's directory. The auto-rotate tile's
        // closed image must resolve to the home_second_ic_locking.png written here.
        val dir = File(control.controlDir(service), "grid").apply { mkdirs() }
        val rotationIcon = File(dir, "home_second_ic_locking.png")
        // A 4×4 PNG is enough for the icon to exist as a decodable image.
        rotationIcon.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        control.setControlEnabled(service, "grid", true)
        PanelPull.connect(service)

        val trigger = WindowController.triggerView!!
        PanelPull.pull(trigger)

        val panel = WindowController.controllerView as CenterControllerView
        val root = WindowController.panelView!!
        assertEquals(root, panel.parent)
        // Measuring and laying out by hand at 1080×2200, then idling, gives the RecyclerView bound
        // children to count.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        shadowOf(Looper.getMainLooper()).idle()

        val grid = panel.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(grid.childCount >= 16)
        val rotation = (grid.adapter as HomeCenterAdapter2).items.first { it.type == HomeCenterControllerType.AUTO_ROTATE }
        assertEquals(rotationIcon, rotation.imageClose)

        // holding the brightness tile's slider opens the brightness details in place of the grid
        val brightness = (grid.adapter as HomeCenterAdapter2).items.indexOfFirst { it.type == HomeCenterControllerType.BRIGHTNESS }
        val slider = grid.findViewHolderForAdapterPosition(brightness)!!.itemView.findViewById<SeekBarControlView>(R.id.seek_bar)
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent. The second of looper time after it is what turns the press
        // into a hold.
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, panel.brightnessDetails!!.visibility)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.home_center_controller_view).visibility)
    }

    @Test
    fun aControlRemovedInEditModeComesBackFromTheAddList() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val panel = CenterControllerView(activity, null)
        activity.setContentView(panel)
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 1080, 2200)
        // Idling after layout lets the grid bind its tiles before edit mode starts.
        shadowOf(Looper.getMainLooper()).idle()
        val gridView = panel.findViewById<HomeCenterControllerView>(R.id.home_center_controller_view)
        val grid = panel.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = grid.adapter as HomeCenterAdapter2

        // edit mode: the timing tile's remove icon takes it off the grid
        gridView.enterEditMode()
        shadowOf(Looper.getMainLooper()).idle()
        val timing = adapter.items.indexOfFirst { it.type == HomeCenterControllerType.TIMING }
        grid.findViewHolderForAdapterPosition(timing)!!.itemView.findViewById<View>(R.id.iv_edit).performClick()
        assertTrue(HomeCenterControllerType.TIMING !in gridView.getCurrentControlTypes())
        shadowOf(Looper.getMainLooper()).idle() // the grid lays out its placeholder before the next tap

        // the add button lists it; picking it puts it back
        panel.findViewById<View>(R.id.btn_add_control).performClick()
        val popup = panel.fullscreenPopup!!
        assertEquals(View.VISIBLE, popup.visibility)
        val list = popup.findViewById<RecyclerView>(R.id.recycler_view)
        // The popup's list is laid out by hand at 1080×2000 so that a view holder exists for the
        // offered row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val offered = (list.adapter as app.home.center.HomeCenterAdapter).items.indexOfFirst { it.type == HomeCenterControllerType.TIMING }
        // In the add list the same iv_edit id acts on that row, and tapping it puts TIMING back
        // into the grid's current types.
        list.findViewHolderForAdapterPosition(offered)!!.itemView.findViewById<View>(R.id.iv_edit).performClick()
        assertTrue(HomeCenterControllerType.TIMING in gridView.getCurrentControlTypes())
    }
}
