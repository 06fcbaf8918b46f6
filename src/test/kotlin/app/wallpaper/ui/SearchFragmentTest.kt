package app.wallpaper.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.ads.RemoteConfigManager
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.activity.SearchActivity
import com.prisanex.app.activity.SearchSourceListActivity
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @Before
    fun server() {
        contentserver.ContentServer.start()
    }

    private fun open(): Pair<SearchActivity, SearchFragment> {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment
        AppStart.waitFor("the hot tags") { fragment.adapter.hotTags != null && fragment.binding.rvTheme.visibility == View.VISIBLE }
        return activity to fragment
    }

    private fun search(fragment: SearchFragment, words: String) {
        fragment.binding.searchInput.setText(words)
        fragment.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor("the results of '$words'") { fragment.binding.searchInput.isEnabled && fragment.adapter.searchKey == words }
    }

    private fun rowTypes(fragment: SearchFragment) = fragment.adapter.rows.map { it.type }

    /** The row view at [index] of the page's list, laid out. */
    private fun row(activity: SearchActivity, fragment: SearchFragment, index: Int): View {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 4000)
        val list = fragment.binding.rvTheme
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    @Test
    fun typingAWordShowsItsResultsGroupedByTypeAndAResultOpensItsItem() {
        // Results come grouped in the order of the remote config's search categories.
        val config = RemoteConfigManager.getInstance()
        config.firebaseConfig!!.activateValues(
            mapOf("android_search_category" to "{\"search_category\": [\"LiveWallpaper\", \"Wallpaper\"]}")
        )
        config.getSearchConfig(true)
        try {
            searchShowsGroups()
        } finally {
            config.firebaseConfig!!.activateValues(emptyMap())
            config.getSearchConfig(true)
        }
    }

    private fun searchShowsGroups() {
        val (activity, fragment) = open()
        assertEquals(listOf(ContentType.SEARCH_HOT_TAG.type, ContentType.SEARCH_RECOMMEND_TITLE.type), rowTypes(fragment).take(2))

        search(fragment, "night")
        assertEquals(listOf(ContentType.LIVE_WALLPAPER.type, ContentType.STILL_WALLPAPER.type), rowTypes(fragment))
        assertEquals(6, fragment.adapter.rows[0].list!!.size)
        assertEquals(8, fragment.adapter.rows[1].list!!.size)
        assertEquals("night", activity.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).getString("PREF_KEY_SEARCH_KEY", null))

        // A still result opens its wallpaper; "more" opens the type's full list.
        val group = row(activity, fragment, 1)
        val cards = group.findViewById<RecyclerView>(R.id.guide_list)
        // The first city item is ad-locked: its click asks for the rewarded video (not loaded here).
        assertTrue(fragment.adapter.rows[1].list!![0].isAdLocked)
        // Only the ad-locked card wears the ad badge.
        assertEquals(View.VISIBLE, cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tag).visibility)
        assertEquals(View.GONE, cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tag).visibility)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val unlock = fragment.childFragmentManager.findFragmentByTag("showUnlockDialog") as app.control.ProgressDialogFragment
        assertEquals(activity.getString(R.string.unlock_ad_loading), (unlock.binding.statusText as android.widget.TextView).text.toString())
        unlock.binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second one is free.
        assertFalse(fragment.adapter.rows[1].list!![1].isAdLocked)
        cards.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The card click passes the interstitial step first, as in the browse tab: the user closes the ad.
        var opened: android.content.Intent? = null
        AppStart.waitFor("the wallpaper screen") {
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            opened = shadowOf(activity).nextStartedActivity
            opened != null
        }
        opened!!
        assertEquals(WallpaperActivity::class.java.name, opened.component!!.className)
        assertEquals(fragment.adapter.rows[1].list!![1].key, (opened.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief).key)
        group.findViewById<View>(R.id.guide_more).performClick()
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(SearchSourceListActivity::class.java.name, more.component!!.className)
        assertEquals(ContentType.STILL_WALLPAPER.type, more.getIntExtra("EXTRA_TYPE", -1))
        assertEquals("night", more.getStringExtra("EXTRA_KEY"))
    }

    @Test
    fun searchRules() {
        val (activity, fragment) = open()
        // Tapping a hot tag (the tag row's TextGroupViewHolder, its tags wrapped in rows) searches it.
        val tags = row(activity, fragment, 0).findViewById<com.prisanex.app.view.MultipleTextViewGroup>(R.id.tag_group)
        assertTrue(tags.childCount > 1 && tags.getChildAt(0).width > 0)
        val tag = (tags.getChildAt(0) as android.widget.TextView).text.toString()
        tags.getChildAt(0).performClick()
        AppStart.waitFor("the hot tag's results") { fragment.binding.searchInput.isEnabled && fragment.adapter.searchKey == tag }
        assertEquals(tag, fragment.binding.searchInput.text.toString())

        // A word with no match shows the empty line; it is still kept in the history, newest last, once.
        search(fragment, "zebra")
        assertEquals(listOf(ContentType.SEARCH_EMPTY.type), rowTypes(fragment))
        // So does a word that only names a category with no items.
        search(fragment, "abstract")
        assertEquals(listOf(ContentType.SEARCH_EMPTY.type), rowTypes(fragment))
        fragment.onSearchSubmitted("Nature")
        AppStart.waitFor("the second search") { fragment.binding.searchInput.isEnabled && fragment.adapter.searchKey == "Nature" }
        val prefs = activity.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        assertTrue(fragment.adapter.rows.first().list!!.isNotEmpty())
        // A repeated word moves to the end instead of being kept twice.
        assertEquals(((listOf(tag, "zebra", "abstract") - "Nature") + "Nature").joinToString(","), prefs.getString("PREF_KEY_SEARCH_KEY", null))

        // An empty query does nothing: no history, no search.
        val history = prefs.getString("PREF_KEY_SEARCH_KEY", null)
        fragment.onSearchSubmitted("")
        assertEquals(history, prefs.getString("PREF_KEY_SEARCH_KEY", null))
        assertTrue(fragment.binding.searchInput.isEnabled)

        // A word of the resources router opens that tab of the home screen instead of searching.
        fragment.onSearchSubmitted("control center")
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("control", home.getStringExtra("type"))
        assertFalse(prefs.getString("PREF_KEY_SEARCH_KEY", "")!!.endsWith("Nature"))

        // The page opened again shows the recent searches, newest first; their clear button forgets them.
        val (again, page) = open()
        val recent = row(again, page, 1)
        assertEquals("control center", (recent.findViewById<ViewGroup>(R.id.tag_group).getChildAt(0) as android.widget.TextView).text.toString())
        recent.findViewById<View>(R.id.clear_iv).performClick()
        assertEquals(null, prefs.getString("PREF_KEY_SEARCH_KEY", null))
        assertFalse(ContentType.SEARCH_HISTORY.type in rowTypes(page))
    }

    @Test
    fun aResultRowLoadsItsNextPageAtItsEndUntilAPageComesBackEmpty() {
        val (activity, fragment) = open()
        search(fragment, "nature")
        // 30 still wallpapers match: the row starts with the first page of 20.
        val at = fragment.adapter.rows.indexOfFirst { it.type == ContentType.STILL_WALLPAPER.type }
        val cards = row(activity, fragment, at).findViewById<RecyclerView>(R.id.guide_list)
        assertEquals(20, cards.adapter!!.itemCount)

        // Scrolled to its end, the row asks the server for page 2 and appends it.
        cards.scrollToPosition(19)
        row(activity, fragment, at)
        AppStart.waitFor("the second page") { cards.adapter!!.itemCount == 30 }
        val holder = (fragment.binding.rvTheme.findViewHolderForAdapterPosition(at) as app.home.center.HomeCenterViewHolder).itemHolder
            as app.adapter.SourceGroupViewHolder
        assertEquals(2, holder.pageIndex)
        // Page 3 is empty: the row stops asking.
        cards.scrollToPosition(29)
        row(activity, fragment, at)
        AppStart.waitFor("the empty third page") { !holder.isLoading && !holder.hasMore }
        assertEquals(30, cards.adapter!!.itemCount)
    }

    @Test
    fun moreResultsPageListsEveryMatchOfTheType() {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchSourceListActivity::class.java)
            .putExtra("EXTRA_TYPE", ContentType.STILL_WALLPAPER.type).putExtra("EXTRA_KEY", "night")
        val activity = Robolectric.buildActivity(SearchSourceListActivity::class.java, intent).setup().get()
        val list = activity.supportFragmentManager.fragments.first { it is WallpaperListFragment } as WallpaperListFragment
        AppStart.waitFor("the list") { list.adapter.itemCount > 0 }
        assertEquals(8, list.adapter.itemCount)
        assertEquals(activity.getString(R.string.type_title_wallpaper), activity.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())

        // A recommended category's "more": the category's items under its own title.
        val category = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchSourceListActivity::class.java)
            .putExtra("EXTRA_TYPE", ContentType.STILL_WALLPAPER.type).putExtra("EXTRA_CATEGORY_KEY", "nature").putExtra("EXTRA_TITLE", "Nature")
        val page = Robolectric.buildActivity(SearchSourceListActivity::class.java, category).setup().get()
        val items = page.supportFragmentManager.fragments.first { it is WallpaperListFragment } as WallpaperListFragment
        AppStart.waitFor("the category") { items.adapter.itemCount > 0 }
        assertEquals("nature-1", (items.adapter.peekItem(0) as SourceBrief).key)
        assertEquals("Nature", page.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
    }
}
