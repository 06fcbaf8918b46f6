/*
 * Tests of the "my wallpapers" screen. Its first page lists downloaded wallpapers and deletes the
 * selected ones. Its second page lists control themes, deletes a theme after a confirm dialog, and
 * its empty view links to the control tab. The last test checks that swiping between pages
 * restores each page's own edit or done button. Files are written after `buildActivity` but before
 * `setup`, so the pages' first load finds them. `waitFor` advances the looper's clock as well as
 * running it.
 */
package com.prisanex.app.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.download.MediaStorage
import android.app.AlertDialog
import android.widget.Button
import app.wallpaper.ui.FileCleanupFragment
import app.wallpaper.ui.SourceListFragment
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyWallpaperActivityTest {
    /**
     * Unlike `idleUntil` in the DIY test, each round advances the looper clock by 50 ms, so
     * delayed tasks also run. It gives up silently after 10 s.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun listsDownloadedWallpapersAndDeletesTheSelectedOne() {
        // The activity is created but not yet set up. It serves only as the context for file paths
        // until `setup` runs.
        val controller = Robolectric.buildActivity(MyWallpaperActivity::class.java)
        val activity = controller.get()
        val sea = MediaStorage.getWallpaperFile(activity, "sea").apply { parentFile!!.mkdirs(); writeText("x") }
        val sky = MediaStorage.getWallpaperFile(activity, "sky").apply { writeText("x") }
        // Two wallpaper files and one live file are expected as three rows on the first page.
        MediaStorage.getLiveFile(activity, "wave").apply { parentFile!!.mkdirs(); writeText("x") }
        controller.setup()

        val fragment = activity.getTabAdapter().fragments[0] as SourceListFragment
        val list = fragment.binding.recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) == 3 }
        assertEquals(3, list.adapter!!.itemCount)

        // Edit puts the page in delete mode; a tap selects a row, the delete button removes it.
        activity.findViewById<View>(R.id.my_edit).performClick()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        // The tapped row 0 selects "sea".
        assertEquals(arrayListOf("sea"), fragment.getSelectedKeys())
        fragment.binding.actionButton.performClick()
        // Deletion completes asynchronously, so the file is polled until it is gone.
        waitFor { !sea.exists() }
        assertFalse(sea.exists())
        assertTrue(sky.exists())
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun myControlsDeletesTheConfirmedThemeThenItsEmptyViewOpensTheControlTab() {
        val controller = Robolectric.buildActivity(MyWallpaperActivity::class.java)
        val activity = controller.get()
        // The control theme is created as a directory.
        val theme = MediaStorage.getControlFile(activity, "c1").apply { mkdirs() }
        controller.setup()
        // The second page is selected without animation. The idle lets its fragment load.
        activity.findViewById<ViewPager2>(R.id.my_pager).setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.getTabAdapter().fragments[1] as FileCleanupFragment
        val list = fragment.binding.recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        activity.findViewById<View>(R.id.my_edit).performClick()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        fragment.binding.deleteButton.performClick()
        assertTrue(theme.exists()) // nothing goes before the dialog is confirmed
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.btnContinue).performClick()
        waitFor { fragment.binding.noDataView.visibility == View.VISIBLE }
        assertFalse(theme.exists())

        (fragment.binding.noDataView.getChildAt(fragment.binding.noDataView.childCount - 1) as Button).performClick()
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("control", main.getStringExtra("type"))
    }

    @Test
    fun swipingPagesShowsEachPagesOwnEditOrDoneButton() {
        val activity = Robolectric.buildActivity(MyWallpaperActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.my_pager)
        val edit = activity.findViewById<View>(R.id.my_edit)
        val done = activity.findViewById<View>(R.id.my_cancel)
        // A fake drag by dx pages the pager. A negative dx of 0.6 of its width moves to the next
        // page, and a positive one moves back.
        fun swipe(dx: Float) {
            pager.beginFakeDrag(); pager.fakeDragBy(dx); pager.endFakeDrag()
            shadowOf(Looper.getMainLooper()).idle()
        }

        edit.performClick() // page 1 in delete mode
        swipe(-pager.width * 0.6f)
        assertEquals(1, activity.currentPage)
        // Page 1 was never put in delete mode, so it shows edit rather than done.
        assertEquals(View.VISIBLE, edit.visibility)
        assertEquals(View.GONE, done.visibility)
        swipe(pager.width * 0.6f)
        assertEquals(0, activity.currentPage)
        // Back on page 0, its delete mode is still on, so done shows.
        assertEquals(View.GONE, edit.visibility)
        assertEquals(View.VISIBLE, done.visibility)
    }
}
