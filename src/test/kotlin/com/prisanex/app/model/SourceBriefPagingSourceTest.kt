/*
 * Checks SourceBriefPagingSource against Pages, a SourceProvider fake that serves three free items
 * per page up to lastPage, an empty list after that, and a failure on failPage. load runs a
 * Refresh with a null key, or an Append for the given page, blocking with a load size of 20. The
 * cases cover page keys, the page and index stamped on each item, error results, the convertList
 * hook, and the ad lock on items compared with one saved through SourceBriefSaver.
 * AppComponent.init runs before each case.
 */
package com.prisanex.app.model

import androidx.paging.PagingSource
import app.di.AppComponent
import app.source.SourceBriefSaver
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ContentType
import content.type.ResultType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SourceBriefPagingSourceTest {

    /** Serves pages of [pageSize] keys "k-<page>-<i>", all isFree = 1, up to [lastPage]; fails on [failPage]. */
    private class Pages(
        val lastPage: Int,
        val failPage: Int = -1,
        override val convertList: (suspend (List<SourceBrief>) -> List<SourceBrief>?)? = null,
    ) : SourceProvider {
        override val type = ContentType.STILL_WALLPAPER
        /**
         * A failing page returns CategoryResultEmpty holding the exception, which the source turns
         * into LoadResult.Error. Pages past lastPage succeed with an empty list.
         */
        override suspend fun getSourceList(page: Int): ResultType<List<SourceBrief>> =
            if (page == failPage) CategoryResultEmpty(RuntimeException("down"))
            else ApiSuccess(if (page > lastPage) emptyList() else List(3) { SourceBrief("k-$page-$it").apply { isFree = 1 } })
    }

    @Before
    fun setUp() {
        AppComponent.init(RuntimeEnvironment.getApplication())
    }

    private fun load(source: SourceBriefPagingSource, key: Int?) = runBlocking {
        source.load(
            if (key == null) PagingSource.LoadParams.Refresh(null, 20, false)
            else PagingSource.LoadParams.Append(key, 20, false)
        )
    }

    @Test
    fun pageKeysFollowThePageNumberAndStopAtAnEmptyPage() {
        val source = SourceBriefPagingSource(Pages(lastPage = 3))
        val first = load(source, null) as PagingSource.LoadResult.Page
        assertNull(first.prevKey)
        // Refresh with no key loads page 1: prevKey is null and nextKey is 2. Its items are
        // stamped localPage 1 and localIndexInPage 1, 2, 3, counted from one.
        assertEquals(2, first.nextKey)
        assertEquals(listOf(1, 1, 1), first.data.map { it.localPage })
        assertEquals(listOf(1, 2, 3), first.data.map { it.localIndexInPage })
        // Append with key 3 gives prevKey 2 and nextKey 4. Key 4 is past lastPage 3, so the page
        // is empty and a null nextKey ends paging.
        val third = load(source, 3) as PagingSource.LoadResult.Page
        assertEquals(2, third.prevKey)
        assertEquals(4, third.nextKey)
        val past = load(source, 4) as PagingSource.LoadResult.Page
        assertNull(past.nextKey)
    }

    @Test
    fun aFailedPageIsALoadErrorAndAConverterThatEmptiesThePageEndsPaging() {
        assertTrue(load(SourceBriefPagingSource(Pages(lastPage = 3, failPage = 2)), 2) is PagingSource.LoadResult.Error)
        // A converter that returns an empty list ends paging just as an empty page does, while one
        // that returns null keeps the three items unconverted.
        val emptied = load(SourceBriefPagingSource(Pages(lastPage = 3, convertList = { emptyList() })), null)
        assertNull((emptied as PagingSource.LoadResult.Page).nextKey)
        val kept = load(SourceBriefPagingSource(Pages(lastPage = 3, convertList = { null })), null)
        assertEquals(3, (kept as PagingSource.LoadResult.Page).data.size)
    }

    @Test
    fun paidItemsAreAdLockedUnlessStoredUnlocked() = runBlocking {
        // Every served item has isFree = 1. The page still marks k-1-0 and k-1-2 as ad locked and
        // leaves k-1-1, the key saved here first, unlocked.
        SourceBriefSaver(SourceBrief("k-1-1")).save()
        val page = load(SourceBriefPagingSource(Pages(lastPage = 1)), null) as PagingSource.LoadResult.Page
        assertEquals(listOf(true, false, true), page.data.map { it.isAdLocked })
    }
}
