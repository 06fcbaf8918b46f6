/*
 * Drives three banner views through AdMediation and checks the request log the ad network object
 * keeps. setUp resets both shared objects and initializes mediation, and tearDown resets mediation
 * again, because the config, the ad-enabled flag and the request log would otherwise carry over
 * between tests. Each test applies a JSON waterfall for one format, builds a view inside a real
 * activity, triggers a load and idles the main looper so queued callbacks finish before the
 * binding is inspected.
 */
package com.ad.mediation.sdk.ui

import adnetwork.AdNetworkStandIn
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import mediation.AdMediation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerViewsTest {
    /**
     * A getter, so every access fetches the current application instead of keeping one from
     * construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AdMediation.resetForTest()
        AdNetworkStandIn.reset()
        AdMediation.getInstance(context).initialize(context, true, false)
    }

    @After
    fun tearDown() = AdMediation.resetForTest()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun homeBannerFallsThroughToTheNextNetworkAndShowsItsNative() {
        AdMediation.getInstance(context).applyConfig(AdMediation.FORMAT_BANNER,
            """{"ads":[{"type":"admob_banner_ad","id":"b-1"},{"type":"admob_native_ad","id":"n-2"}]}""")
        // Marking b-1 as no-fill makes the first waterfall entry fail, so mediation moves on to
        // n-2. The log then shows both ids in waterfall order.
        AdNetworkStandIn.noFill.add("b-1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = AdSmallBannerView(activity, null)

        banner.setCollapsible(false)
        idle()

        assertEquals(listOf("admob:b-1", "admob:n-2"), AdNetworkStandIn.requests.take(2))
        // The native ad from n-2 becomes the first child of the ad container, and its headline
        // reads "Ad".
        val shown = (banner.binding.adContainer as android.view.ViewGroup).getChildAt(0) as NativeAdView
        assertEquals("Ad", (shown.headlineView as TextView).text.toString())
        assertEquals(View.GONE, banner.binding.loadingImage.visibility)
    }

    @Test
    fun mediumBannerBindsTheLoadedNative() {
        AdMediation.getInstance(context).applyConfig(AdMediation.FORMAT_MEDIUM_BANNER,
            """{"ads":[{"type":"admob_native_ad","id":"m-1"}]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = AdNewMediumBannerView(activity, null)

        banner.refreshAd()
        idle()

        assertEquals(View.VISIBLE, banner.binding.nativeAdView.visibility)
        assertEquals(View.GONE, banner.binding.placeholder.visibility)
        assertEquals("Placeholder ad", banner.binding.body.text.toString())
    }

    @Test
    fun listNativeShowsTheAdItsViewPreloaded() {
        AdMediation.getInstance(context).applyConfig(AdMediation.FORMAT_MEDIUM_BANNER,
            """{"ads":[{"type":"admob_native_ad","id":"l-1"}]}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = AdMediumBannerListResView(activity, null)
        // Idling before loadAd lets the view's own preload finish, so loadAd shows an ad it
        // already holds.
        idle()

        banner.loadAd()

        val shown = banner.binding.runnable as NativeAdView
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals("Ad", (shown.headlineView as TextView).text.toString())
        assertEquals(listOf("admob:l-1"), AdNetworkStandIn.requests.take(1))
    }

    @Test
    fun bannersStayHiddenAndRequestNothingWhenAdsAreOff() {
        AdMediation.getInstance(context).applyConfig(AdMediation.FORMAT_MEDIUM_BANNER,
            """{"ads":[{"type":"admob_native_ad","id":"m-1"}]}""")
        // With the global flag off, both views hide themselves and the request log stays empty,
        // even though a medium-banner config is present.
        AdMediation.isAdEnabled = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val medium = AdNewMediumBannerView(activity, null)
        val small = AdSmallBannerView(activity, null)

        medium.refreshAd()
        small.setCollapsible(false)
        idle()

        assertEquals(View.GONE, medium.visibility)
        assertEquals(View.GONE, small.visibility)
        assertEquals(emptyList<String>(), AdNetworkStandIn.requests)
    }
}
