/*
 * Checks the AI disclaimer screen under Robolectric. It builds the activity and runs the main
 * looper, then lays the list out by hand so its rows exist. It reads the three rows' text and
 * presses close.
 */
package com.prisanex.app.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AI disclaimer screen (opened from the AI tab's menu). */
@RunWith(RobolectricTestRunner::class)
class AIStatementActivityTest {
    @Test
    fun showsTheThreeStatementsWithTheAppNameAndBackCloses() {
        val activity = Robolectric.buildActivity(AIStatementActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView creates no child rows until it is measured and laid out, so childCount
        // would be 0 here without these two calls.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val name = activity.getString(R.string.res_app_common_app_name_final)
        val lines = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(3, lines.size)
        assertTrue(lines[0], lines[0].contains(name))
        // Splitting on the name gives one more piece than there are occurrences: "a NAME b NAME c"
        // splits into 3 pieces, so 2 occurrences.
        assertEquals(2, lines[1].split(name).size - 1)
        assertEquals(activity.getString(R.string.res_user_agreement_statement_ai_list3), lines[2])

        activity.findViewById<android.view.View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
