/*
 * Tests of the home screen: switching its bottom-navigation tabs, and deep links that either open
 * the control tab or reach an already running home screen through `onNewIntent`. `shown` finds the
 * visible tab fragment by its "main_tab_" tag. `link` resolves a VIEW intent to the activity that
 * handles it. One test strips stale observers from the shared jump-target bus so that only the
 * current home screen reacts.
 */
package com.prisanex.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.fragment.ControlFragment
import com.prisanex.app.fragment.WallpaperFragment
import content.type.ContentType
import events.JumpTargetBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.fragments.single { it.tag?.startsWith("main_tab_") == true && !it.isHidden }

    @Test
    fun theHomeScreensThreeTabsOpenTheirFragments() {
        // The AI tab shows: the content server's remote config turns it on.
        val main = AppStart.laterLaunch()
        assertTrue(shown(main) is WallpaperFragment)
        val nav = main.binding.bottomNav as BottomNavigationView
        assertTrue(nav.menu.findItem(R.id.nav_ai).isVisible)
        // Setting `selectedItemId` switches the tab. The idle lets the fragment change complete
        // before the check.
        nav.selectedItemId = R.id.nav_control
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(main) is ControlFragment)
        nav.selectedItemId = R.id.nav_ai
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(main) is AiFragment)
    }

    /** The VIEW intent of [uri] aimed at the activity that handles it (DeeplinkActivity). */
    private fun link(uri: String): Intent {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // The package manager picks the handler of the VIEW intent. The `!!` fails if no activity
        // handles it.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        return link.setClassName(target.packageName, target.name)
    }

    /**
     * Home screens of earlier tests in this JVM are never destroyed and still observe the jump-target
     * bus; their tabs would take the link too (the first to load clears it). Only [main]'s stay.
     */
    private fun onlyThisHomeScreenTakesLinks(main: MainActivity) {
        // The view lifecycle owners of this home screen's fragments. Observers bound to any other
        // owner are removed.
        val owners = main.supportFragmentManager.fragments.mapNotNull { it.viewLifecycleOwnerLiveData.value }
        // This reads LiveData's private map of observer wrappers. Each wrapper's private `mOwner`
        // field gives the lifecycle it is bound to.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val wrappers = (observers.get(JumpTargetBus.events) as Iterable<Map.Entry<Any, Any>>).map { it.value }
        wrappers.map { it.javaClass.getDeclaredField("mOwner").apply { isAccessible = true }.get(it) as LifecycleOwner }
            .filter { it !in owners }.forEach { JumpTargetBus.events.removeObservers(it) }
    }

    @Test
    fun aControlDeeplinkOpensTheControlTab() {
        // A home screen is already running, then the link goes through its handler, and
        // `AppStart.follow` goes on to the activity that handler starts.
        AppStart.laterLaunch()
        val main = AppStart.follow(AppStart.start(link("wallpaperdl://allcontent?type=control"))) as MainActivity
        assertTrue(shown(main) is ControlFragment)
    }

    @Test
    fun aLinkIntoTheRunningHomeScreenOpensACategoryOfTheOtherWallpaperType() {
        val main = AppStart.laterLaunch()
        val wallpapers = shown(main) as WallpaperFragment
        AppStart.waitFor("the still categories") { wallpapers.list != null }
        onlyThisHomeScreenTakesLinks(main)
        // Each triple is a link type, the `ContentType` the tab should switch to, and the category
        // key to show.
        val links = listOf(Triple("live", ContentType.LIVE_WALLPAPER, "neon"), Triple("wallpaper", ContentType.STILL_WALLPAPER, "city"))
        for ((linkType, type, key) in links) {
            val deeplink = AppStart.start(link("wallpaperdl://allcontent?type=$linkType&categorykey=$key"))
            // The handler forwards the link as a new intent to `MainActivity`.
            val forwarded = AppStart.nextIntent(deeplink)!!
            assertEquals(MainActivity::class.java.name, forwarded.component!!.className)
            // MainActivity is singleTask: the running one gets the link in onNewIntent.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, forwarded)
            AppStart.waitFor("the $key page") {
                // `getOrNull` gives null while the pager's item is out of range, so the wait keeps
                // polling instead of throwing.
                val page = wallpapers.pagerAdapter.categories.getOrNull(wallpapers.binding.pager.currentItem)
                wallpapers.currentType == type && page?.key == key
            }
            // A screenshot is saved for each key, named "warm_link_" plus that key.
            AppStart.screenshot(main, "warm_link_$key")
        }
    }
}
