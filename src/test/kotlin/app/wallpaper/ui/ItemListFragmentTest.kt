/*
 * Checks that ItemListFragment handles a failed first page. With a category key the content server
 * rejects, the fragment shows its empty view and hides the list and the loading image. The retry
 * button in the empty view brings the loading image back at once, asks again, and ends on the
 * empty view with no items.
 */
package app.wallpaper.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.prisanex.app.AppStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemListFragmentTest {

    @Test
    fun aFailedPageRequestShowsTheEmptyViewAndItsRetryAsksAgain() {
        contentserver.ContentServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The server answers a category key it does not know with an error code.
        val page = ItemListFragment().apply { arguments = Bundle().apply { putString("list_key", "no-such-category") } }
        // Added into the content view, so the fragment's views are inflated and bound.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // AppStart.waitFor blocks until the condition holds, because the request is answered
        // asynchronously.
        AppStart.waitFor("the failed page's empty view") { page.binding.empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.binding.rvTheme.visibility)
        assertEquals(View.GONE, page.binding.loading.visibility)

        // Retry shows the loading image and asks again; the answer is the same failure.
        val empty = page.binding.empty as ViewGroup
        (0 until empty.childCount).map { empty.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        // Checked right after the click, so the loading image must show at once.
        assertEquals(View.VISIBLE, page.binding.loading.visibility)
        AppStart.waitFor("the empty view again") { page.binding.empty.visibility == View.VISIBLE }
        // The second failure also leaves the adapter with no items.
        assertEquals(0, page.adapter.itemCount)
    }
}
