/*
 * Exercises the home screen's wallpaper and control tabs. Each case launches with
 * AppStart.laterLaunch, finds the tab fragment among the activity's fragments, and waits with
 * AppStart.waitFor until the pager is visible, the sign that the categories have loaded. Screen
 * launches are checked through the shadow activity's recorded intents, and dialogs through the
 * fragment manager or ShadowDialog. The names asserted are the content server's data: Nature, City
 * and Abstract for stills, iOS Style for control themes, and Ocean, Neon and DIY for live.
 * emptyTitleContrast measures the no-data title against the nearest solid background above it.
 */
package com.prisanex.app.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.activity.SearchActivity
import app.wallpaper.ui.ItemListFragment
import app.adapter.CategoryTabAdapter
import app.control.GridPickerDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.activity.CoinsActivity
import com.prisanex.app.activity.SettingsActivity
import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.SourceBrief
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WallpaperFragmentTest {

    @Test
    fun laterLaunchShowsTheCategoriesAndTheSearchBarOpensSearch() {
        val main = AppStart.laterLaunch()

        // The home screen's default tab lists the still-wallpaper categories of the content server.
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        // The pager only becomes visible once the category list has arrived, so every case waits
        // for it before reading list or pagerAdapter.
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }
        assertEquals(listOf("Nature", "City", "Abstract"), tab.list!!.map { it.name })
        // There is one pager page per category, so three names give three pages.
        assertEquals(3, tab.pagerAdapter.itemCount)

        // The search bar opens the search screen.
        tab.binding.moreButton.performClick()
        // nextStartedActivity removes the intent it returns, so each later check sees only the
        // launches that came after it.
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun controlTabListsTheControlThemeCategories() {
        val main = AppStart.laterLaunch()
        // Choosing the bottom navigation item switches to the control tab; the idle runs that
        // fragment transaction before the lookup below.
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.top_navigation).selectedItemId = R.id.nav_control
        shadowOf(Looper.getMainLooper()).idle()

        val tab = main.supportFragmentManager.fragments.first { it is ControlFragment } as ControlFragment
        AppStart.waitFor("the control categories") { tab.binding.pager.visibility == View.VISIBLE }
        assertEquals(listOf("iOS Style"), tab.items!!.map { it.name })
        // Its top bar has the same search button as the wallpaper tab.
        tab.binding.searchButton.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsButtonCoinsChipAndAFreeCardOpenTheirScreens() {
        val main = AppStart.laterLaunch()
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }

        // The back button and the coins chip are checked in turn; because each check consumes its
        // intent, the second one sees only the second launch.
        tab.binding.backButton.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tab.binding.coinsView.performClick()
        assertEquals(CoinsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A free still card of the first category opens its wallpaper once the interstitial
        // step is over (the user closes the ad).
        var page: ItemListFragment? = null
        // The card page may sit under the tab's child fragment manager or the activity's, so both
        // are searched, and the resumed one is taken. The wait also needs the first card's view
        // holder to be laid out.
        AppStart.waitFor("the first category's cards") {
            page = (tab.childFragmentManager.fragments + main.supportFragmentManager.fragments)
                .filterIsInstance<ItemListFragment>().firstOrNull { it.isResumed }
            page?.binding?.rvTheme?.findViewHolderForAdapterPosition(0) != null
        }
        val cards = page!!.adapter
        // A card that is not a SourceBrief gives null, and null == false is false, so only a real
        // SourceBrief with isAdLocked false is chosen.
        val free = (0 until cards.itemCount).first { (cards.peekItem(it) as? SourceBrief)?.isAdLocked == false }
        page!!.binding.rvTheme.findViewHolderForAdapterPosition(free)!!.itemView.performClick()
        AppStart.waitFor("the wallpaper screen") {
            // Any showing dialog, such as the interstitial step, is dismissed on each poll so the
            // flow can go on to the wallpaper screen.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(main).peekNextStartedActivity() != null
        }
        val open = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, open.component!!.className)
    }

    @Test
    fun gridButtonOpensTheCategoryPickerAndATabTurnsThePager() {
        val main = AppStart.laterLaunch()
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }

        // The strip's grid button (after the tabs) opens the picker with every category of the pager.
        tab.binding.navigatePager.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = main.supportFragmentManager.fragments.filterIsInstance<GridPickerDialogFragment>().single()
        val grid = picker.binding.recyclerView as RecyclerView
        assertEquals(listOf("Nature", "City", "Abstract"), (grid.adapter as CategoryTabAdapter).categories.map { it.name })
        // The grid is measured at 1080 wide and at most 1920 high, then laid out, so that view
        // holders exist for positions 0 and 1. Position 0 being selected matches the pager's
        // current page.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, grid.measuredHeight)
        assertEquals(true, grid.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)

        // A cell turns the pager to its category and closes the picker.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping cell 1 turns the pager to index 1 (City), and the picker is no longer among the
        // activity's fragments.
        assertEquals(1, tab.binding.pager.currentItem)
        assertEquals(null, main.supportFragmentManager.fragments.filterIsInstance<GridPickerDialogFragment>().firstOrNull())
    }

    @Test
    fun aCategoryWithNoItemsShowsTheEmptyView() {
        val main = AppStart.laterLaunch()
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }

        // "Abstract" has no items on the content server: its page shows the empty view, not a blank grid.
        tab.binding.pager.currentItem = 2
        AppStart.waitFor("the empty category's empty view") {
            main.supportFragmentManager.fragments.filterIsInstance<ItemListFragment>()
                .any { it.listKey == "abstract" && it.binding.empty.visibility == View.VISIBLE && it.binding.rvTheme.visibility == View.GONE }
        }
    }

    @Test
    fun withTheServerDownTheTabShowsItsNoDataViewAndRetryLoadsTheCategories() {
        val main = AppStart.laterLaunch()
        val tab = main.supportFragmentManager.fragments.first { it is WallpaperFragment } as WallpaperFragment
        AppStart.waitFor("the categories") { tab.binding.pager.visibility == View.VISIBLE }

        // The stop sits just before the try and the start in finally, so the server runs again for
        // the retry and for later cases even if an assertion here fails.
        contentserver.ContentServer.stop()
        try {
            // The live tab asks for its categories; the request fails: the no-data view with its retry button.
            tab.binding.liveTab.performClick()
            AppStart.waitFor("the no-data view") { tab.binding.noDataView.visibility == View.VISIBLE }
            assertEquals(View.GONE, tab.binding.pager.visibility)
            assertEquals(View.INVISIBLE, tab.binding.tabLayout.visibility)
            AppStart.screenshot(main, "WallpaperFragment-noData")
            // 4.5:1 is the WCAG AA minimum contrast ratio for normal-size text.
            assertTrue(emptyTitleContrast(tab.binding.noDataView as ViewGroup) >= 4.5) // its text readable on the dark screen
        } finally {
            contentserver.ContentServer.start()
        }
        val noData = tab.binding.noDataView as ViewGroup
        (0 until noData.childCount).map { noData.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        AppStart.waitFor("the live categories") { tab.binding.pager.visibility == View.VISIBLE }
        assertEquals(listOf("Ocean", "Neon", "DIY"), tab.list!!.map { it.name })
        assertEquals(View.GONE, tab.binding.noDataView.visibility)
    }
}

/** The empty-list title's contrast against the screen colour behind it (ListNoDataView: its first TextView). */
internal fun emptyTitleContrast(empty: ViewGroup): Double {
    // The first TextView child of the no-data view is taken as its title.
    val title = (0 until empty.childCount).map { empty.getChildAt(it) }.filterIsInstance<TextView>().first()
    // Walks up from the view through its parents until one has a ColorDrawable background;
    // generateSequence ends at a non-View parent, and firstNotNullOf throws if none is found.
    val screen = generateSequence(empty as View) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }.color
    // calculateContrast gives a ratio from 1 to 21 and throws if the background colour is
    // translucent.
    return ColorUtils.calculateContrast(title.currentTextColor, screen)
}
