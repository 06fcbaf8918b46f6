package com.prisanex.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisanex.app.AppStart
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.fragment.ControlFragment
import com.prisanex.app.fragment.WallpaperFragment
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
        nav.selectedItemId = R.id.nav_control
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(main) is ControlFragment)
        nav.selectedItemId = R.id.nav_ai
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(main) is AiFragment)
    }

    @Test
    fun aControlDeeplinkOpensTheControlTab() {
        AppStart.laterLaunch()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("wallpaperdl://allcontent?type=control"))
        val app = RuntimeEnvironment.getApplication()
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        link.setClassName(target.packageName, target.name)
        val main = AppStart.follow(AppStart.start(link)) as MainActivity
        assertTrue(shown(main) is ControlFragment)
    }
}
