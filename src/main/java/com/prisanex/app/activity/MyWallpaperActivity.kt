/*
 * Sets up a page built on BaseMyActivity. After the base setup it logs a creation event, sets the
 * title from a string resource and tags the banner's events with "my_wallpaper".
 */
package com.prisanex.app.activity

import analytics.Analytics
import android.os.Bundle
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.prisanex.app.R
import com.prisanex.app.view.GradientTextView

class MyWallpaperActivity : BaseMyActivity() {
    /**
     * Returned as the screen name. It is also the prefix of the creation event name.
     */
    val pageName: String = "A_MyWallpaper"

    override fun getScreenName(): String = pageName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent("A_MyWallpaper_onCreate")

        (getBinding().title as GradientTextView).setText(R.string.page_my)
        (getBinding().banner as AdSmallBannerView).setEventFrom("my_wallpaper")
    }
}
