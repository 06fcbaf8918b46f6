/*
 * Checks SourceBriefPagingSource against Pages, a fake provider that maps page numbers to lists
 * and fails any page it lacks. Each load builds a new paging source and runs one Refresh, so state
 * kept between loads can only come from the app database. The tests cover the previous and next
 * keys, the per-item page and index stamps, the end on an empty page, and errors. They also cover
 * the optional converter and the reward unlock stored through JobShape.
 */
package app.source

import androidx.paging.PagingSource
import app.di.AppComponent
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.model.SourceBriefPagingSource
import com.prisanex.app.model.SourceProvider
import content.type.ApiResult
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The browse lists' paging rules (page keys, end, errors, converter) and the reward unlock kept across loads. */
@RunWith(RobolectricTestRunner::class)
class BrowsePagingRulesTest {
    /**
     * A fake provider in which a missing page is the failure case and an empty list is a real,
     * empty page.
     */
    private class Pages(
        val pages: Map<Int, List<SourceBrief>>,
        override val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)? = null,
    ) : SourceProvider {
        override val type = ContentType.STILL_WALLPAPER
        /**
         * A missing page returns CategoryResultEmpty wrapping an exception; the paging source
         * turns this into LoadResult.Error (page 3 below).
         */
        override suspend fun getSourceList(page: Int): ApiResult<List<SourceBrief>> =
            pages[page]?.let { ApiSuccess(it) } ?: CategoryResultEmpty(RuntimeException("page $page failed"))
    }

    /**
     * isFree defaults to 0; the unlock test shows that 1 makes an item ad-locked until unlocked.
     */
    private fun item(key: String, isFree: Int = 0) = SourceBrief(key).apply { this.isFree = isFree }

    /**
     * Load size 20 with no placeholders; runs on Dispatchers.IO because loading reads the
     * database.
     */
    private fun load(provider: SourceProvider, key: Int?) = runBlocking(Dispatchers.IO) {
        SourceBriefPagingSource(provider).load(PagingSource.LoadParams.Refresh(key, 20, false))
    }

    @Test
    fun pagesCarryTheirKeysAnEmptyPageEndsAndAFailureIsAnError() {
        AppComponent.init(RuntimeEnvironment.getApplication())
        val provider = Pages(mapOf(1 to listOf(item("a"), item("b")), 2 to emptyList()))

        // A null key loads page 1, so prevKey is null and nextKey is 2.
        val first = load(provider, null) as PagingSource.LoadResult.Page
        assertNull(first.prevKey)
        assertEquals(2, first.nextKey)
        // The items are stamped with 1-based page and index: "a" is (1, 1) and "b" is (1, 2).
        assertEquals(listOf(1 to 1, 1 to 2), first.data.map { it.localPage to it.localIndexInPage })

        // Page 2 is empty, so nextKey is null (the end), while prevKey still points back to 1.
        val last = load(provider, 2) as PagingSource.LoadResult.Page
        assertEquals(1, last.prevKey)
        assertNull(last.nextKey)

        assertTrue(load(provider, 3) is PagingSource.LoadResult.Error)
    }

    @Test
    fun theConverterRunsAfterTheLocalStateAndNullKeepsTheList() {
        AppComponent.init(RuntimeEnvironment.getApplication())
        val ad = SourceBrief("").apply { localType = ContentType.NATIVE_AD }
        // The converter sees the list after local state is applied; here it appends an ad with an
        // empty key, giving keys "a", "".
        val withAd = load(Pages(mapOf(1 to listOf(item("a"))), { it + ad }), 1) as PagingSource.LoadResult.Page
        assertEquals(listOf("a", ""), withAd.data.map { it.key })

        // A converter that returns null leaves the loaded list unchanged.
        val kept = load(Pages(mapOf(1 to listOf(item("a"))), { null }), 1) as PagingSource.LoadResult.Page
        assertEquals(listOf("a"), kept.data.map { it.key })

        // A converter that drops every item ends the paging.
        val dropped = load(Pages(mapOf(1 to listOf(item("a"))), { emptyList() }), 1) as PagingSource.LoadResult.Page
        assertNull(dropped.nextKey)
    }

    @Test
    fun anItemUnlockedByARewardStaysUnlockedOnTheNextLoad() = runBlocking(Dispatchers.IO) {
        AppComponent.init(RuntimeEnvironment.getApplication())
        // Clearing the tables removes unlocks left by earlier tests, so both locked items start
        // locked.
        AppComponent.getDatabase().clearAllTables()
        val provider = Pages(mapOf(1 to listOf(item("locked-1", 1), item("locked-2", 1), item("free", 0))))

        val before = (load(provider, 1) as PagingSource.LoadResult.Page).data.associate { it.key to it.isAdLocked }
        assertEquals(mapOf("locked-1" to true, "locked-2" to true, "free" to false), before)

        // JobShape.unlock stores the unlock for "locked-1"; the next load, with a new paging
        // source, reads it back.
        JobShape(RuntimeEnvironment.getApplication()).unlock(SourceBrief("locked-1").apply { isFree = 1 })

        val after = (load(provider, 1) as PagingSource.LoadResult.Page).data.associate { it.key to it.isAdLocked }
        assertFalse(after.getValue("locked-1"))
        // Only the unlocked key changes; "locked-2" stays locked.
        assertTrue(after.getValue("locked-2"))
    }
}
