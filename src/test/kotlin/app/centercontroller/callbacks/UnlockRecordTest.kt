/*
 * Checks that an unlock-record insert reaches a live query on the resourceUnlockStatus table. The
 * test collects every list the query emits, runs the insert through a CallbackDispatcher, then
 * polls until a non-empty list arrives and checks its single entry's key.
 */
package app.centercontroller.callbacks

import android.os.Looper
import app.di.AppComponent
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity
import io.bidmachine.e0_2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import query.UnlockStatusQuery

@RunWith(RobolectricTestRunner::class)
class UnlockRecordTest {
    /** The unlock-record insert (kind 14) reaches a screen that observes the item's record. */
    @Test
    fun storedUnlockRecordReachesItsObserver() {
        val store = AppComponent.getInstance().unlockStore()
        val seen = ArrayList<List<ResourceUnlockStatusEntity>>()
        store.db.j().b(arrayOf("resourceUnlockStatus"), UnlockStatusQuery<ResourceUnlockStatusEntity>("Wallpapersea", 2))
            .observeForever { seen.add(it) }
        runBlocking { e0_2.D(CallbackDispatcher(14, store, ResourceUnlockStatusEntity("Wallpapersea")), store.db, false, true) }
        val end = System.currentTimeMillis() + 10_000
        // LiveData delivers to the observer on the main looper, so the loop idles it between 20 ms
        // sleeps and stops at the first non-empty list or after 10 s; if nothing arrives,
        // seen.last() throws.
        while (seen.lastOrNull().isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Wallpapersea", seen.last().single().key)
    }
}
