package com.prisanex.app.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.download.MediaStorage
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyWallpaperActivityTest {
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun listsDownloadedWallpapersAndDeletesTheSelectedOne() {
        val controller = Robolectric.buildActivity(MyWallpaperActivity::class.java)
        val activity = controller.get()
        val sea = MediaStorage.getWallpaperFile(activity, "sea").apply { parentFile!!.mkdirs(); writeText("x") }
        val sky = MediaStorage.getWallpaperFile(activity, "sky").apply { writeText("x") }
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
        assertEquals(arrayListOf("sea"), fragment.getSelectedKeys())
        fragment.binding.actionButton.performClick()
        waitFor { !sea.exists() }
        assertFalse(sea.exists())
        assertTrue(sky.exists())
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
    }
}
