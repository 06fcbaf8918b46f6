/*
 * Activates one remote config value, opens RemoteConfigActivity and checks that its list holds one
 * row per default key. The changed key's row must show both its active and its default value, and
 * the toolbar's back button must finish the screen. Activated values are put back to empty in a
 * finally block, because the config client lives for the whole process and later tests would
 * otherwise see the change.
 */
package com.prisanex.app.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.ads.AdShowHelper
import app.ads.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigActivityTest {
    /**
     * Walks the view tree depth-first and gathers the text of every TextView, so a row can be
     * checked without knowing its layout; any other kind of leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsEveryDefaultKeyWithItsActiveAndDefaultValue() {
        val key = "android_list_three_column_display"
        val client = RemoteConfigManager.getInstance().firebaseConfig!!
        // With "true" active for a key whose row is expected to show "false" as its default, the
        // row's two values differ and both can be found.
        client.activateValues(mapOf(key to "true"))
        try {
            val keys = AdShowHelper.getConfigInstance().defaults.keys.toList()
            val activity = Robolectric.buildActivity(RemoteConfigActivity::class.java).setup().get()
            val list = activity.binding.b as androidx.recyclerview.widget.RecyclerView
            assertEquals(keys.size, list.adapter!!.itemCount)

            val position = keys.indexOf(key)
            // The list has no size of its own here, so it is measured and laid out by hand and the
            // looper is idled; without this the row at that position has no bound view holder and
            // the !! below throws.
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            val row = texts(list.findViewHolderForAdapterPosition(position)!!.itemView)
            assertTrue(row.toString(), row.containsAll(listOf(key, "true", "false")))

            val toolbar = activity.binding.c as androidx.appcompat.widget.Toolbar
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick() // back arrow
            assertTrue(activity.isFinishing)
        } finally {
            client.activateValues(emptyMap())
        }
    }
}
