/*
 * Inflates activity_my in onCreate, packs its views into ActivityMyBinding, then wires the pager,
 * tabs, buttons and banner in that order. Subclasses add only a screen name, and they reach the
 * views and the pager adapter through the accessor pairs, which all return the two objects
 * onCreate sets.
 */
package com.prisanex.app.activity

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import adapters.CallbackAdapter
import app.adapter.GuideTabPagerAdapter
import app.ads.AdShowHelper
import app.ui2.BannerVisibilityObserver
import app.ui2.BaseActivityClickListener
import app.wallpaper.ui.PageChangeListener
import billing.BillingManager
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.app.R
import com.prisanex.app.databinding.ActivityMyBinding
import com.prisanex.app.model.AdDetailsFormat

/**
 * The "my" screens (MyWallpaperActivity): the downloaded wallpapers and control themes as two
 * tabbed pages (GuideTabPagerAdapter), an edit button that puts the current page in delete mode,
 * a done button that leaves it, and the bottom banner, hidden for premium users.
 */
abstract class BaseMyActivity : BaseActivity() {

    /**
     * Both are set in onCreate; any accessor below called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myBinding: ActivityMyBinding
    private lateinit var tabAdapter: GuideTabPagerAdapter

    /** The page shown (PageChangeListener kind 5 keeps it). */
    var currentPage = 0

    abstract fun getScreenName(): String

    /**
     * Two names for one object; the three adapter getters below likewise return one adapter.
     */
    fun getBinding(): ActivityMyBinding = myBinding

    fun binding(): ActivityMyBinding = myBinding

    fun getTabAdapter(): GuideTabPagerAdapter = tabAdapter

    fun getPagerAdapter(): GuideTabPagerAdapter = tabAdapter

    /** The pages' titles (tab labels). */
    fun pageState(): GuideTabPagerAdapter = tabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the layout params come from setContentView(root), which
        // fills the window.
        val root = layoutInflater.inflate(R.layout.activity_my, null, false) as ConstraintLayout
        myBinding = ActivityMyBinding(
            root,
            root.findViewById(R.id.my_back),
            root.findViewById(R.id.my_title),
            root.findViewById(R.id.my_edit),
            root.findViewById(R.id.my_cancel),
            root.findViewById(R.id.my_tabs),
            root.findViewById(R.id.my_pager),
            root.findViewById(R.id.my_banner),
        )
        setContentView(root)

        tabAdapter = GuideTabPagerAdapter(this, true)
        // The field is typed View; another view class under my_pager fails this cast.
        val pager = myBinding.viewPager as ViewPager2
        pager.adapter = tabAdapter
        pager.registerOnPageChangeCallback(PageChangeListener(this, 5))
        // The adapter must be on the pager before attach, which syncs the tabs to the adapter's
        // page count; attaching first throws IllegalStateException.
        TabLayoutMediator(myBinding.tabLayout as TabLayout, pager, CallbackAdapter(this, 17)).attach()

        myBinding.back.setOnClickListener(BaseActivityClickListener(this, 0))
        myBinding.edit.setOnClickListener(BaseActivityClickListener(this, 2))
        myBinding.cancel.setOnClickListener(BaseActivityClickListener(this, 1))

        val banner = myBinding.banner as AdSmallBannerView
        lifecycle.addObserver(banner)
        val behavior = AdShowHelper.getConfigInstance().getAdSwitch(false).userModel.adBanner.myWallpapersPageBottom
        // Shown only when remote config enables the my-wallpapers bottom placement and the user is
        // not premium; otherwise GONE, so it takes no space.
        if (AdDetailsFormat.isAdEnabled(behavior) && !BillingManager.isPremium) {
            banner.visibility = View.VISIBLE
            banner.setCollapsible(AdDetailsFormat.isCollapsible(behavior))
        } else {
            banner.visibility = View.GONE
        }
        // Later premium changes reach BannerVisibilityObserver while the screen is started.
        BillingManager.premium.observe(this, BannerVisibilityObserver(this))
    }
}
