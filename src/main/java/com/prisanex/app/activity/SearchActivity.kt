/*
 * Shows the search screen by inflating its layout by hand, hosting a SearchFragment in the content
 * frame and deciding whether the bottom banner ad is visible. The banner is checked once at
 * creation against the remote searchPageBottom setting and the premium flag. Later premium updates
 * from BillingManager can only hide it, never show it again.
 */
package com.prisanex.app.activity

import app.ads.AdShowHelper
import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import billing.BillingManager
import billing.PurchaseViewModel
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.c_2
import com.prisanex.app.R
import com.prisanex.app.model.AdDetailsFormat
import app.wallpaper.ui.SearchFragment
import viewmodel.ViewModelFactoryBuilder

class SearchActivity : BaseActivity() {
    lateinit var binding: c_2
    lateinit var billModel: PurchaseViewModel

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its views, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        val adBanner = ViewBindings.findChildViewById<AdSmallBannerView>(view, R.id.ad_banner)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_banner))
        val frameContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_fragment_content)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.frame_fragment_content))
        // The root of the inflated layout must be a ConstraintLayout, since this cast throws if
        // the layout's top-level view is changed to another type.
        val root = view as ConstraintLayout
        binding = c_2(root, adBanner, frameContent, 17)
        setContentView(root)

        val factory = ViewModelFactoryBuilder(1)
        billModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[PurchaseViewModel::class.java]

        // commitAllowingStateLoss lets the fragment swap run even after state has been saved,
        // though the change may then be lost when the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment_content, SearchFragment())
            .commitAllowingStateLoss()

        // The banner is registered as a lifecycle observer so that it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(binding.b as AdSmallBannerView)

        BillingManager.premium.observe(this) {
            // Hide the banner once the user turns premium
            if (BillingManager.isPremium) {
                (binding.b as AdSmallBannerView).setVisibility(View.GONE)
            }
        }

        // The banner is shown only when searchPageBottom is enabled and the user is not premium;
        // for example, an enabled setting with a premium user still ends in GONE.
        val searchPageBottom = AdShowHelper.getConfigInstance().getAdSwitch(false).userModel.adBanner.searchPageBottom
        if (AdDetailsFormat.isAdEnabled(searchPageBottom)
            &&
                (!BillingManager.isPremium)) {
            (binding.b as AdSmallBannerView).setVisibility(View.VISIBLE)
            (binding.b as AdSmallBannerView).setCollapsible(AdDetailsFormat.isCollapsible(searchPageBottom))
        } else {

            (binding.b as AdSmallBannerView).setVisibility(View.GONE)
        }

        Analytics.logEvent("A_SearchA_onCreate")
    }
}
