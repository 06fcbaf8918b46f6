/*
 * Runs the still and live wallpaper screen. onCreate builds two view models, onCreateView binds
 * the layout by hand, and onViewCreated picks the content type from pending deep-link targets,
 * wires listeners and observers, and starts loading through setupPager. setupPager installs a
 * fresh CategoryPagerAdapter for currentType and launches loadWallpapers, leaving the loading view
 * shown and the pager hidden. The binding field is shared state that onCreateView must set before
 * onViewCreated, onDestroyView or updateBannerVisibility run; onHiddenChanged checks it first. The
 * coins view's visibility depends on the ad config and the hidden flag.
 */
package com.prisanex.app.fragment

import app.ads.AdShowHelper
import app.ads.DeepLinkManager
import app.adapter.CategoryPagerAdapter
import app.rewards.RewardsManager
import app.source.BaseRewardsViewModel
import app.source.CategoryRepository
import app.source.CategoryViewModelFactory2
import app.wallpaper.ui.CoinsClickListener
import app.wallpaper.ui.FunctionObserver
import app.wallpaper.ui.MainNavClickListener
import app.wallpaper.ui.PageChangeListener
import app.wallpaper.ui.SecureFragment
import app.wallpaper.ui.VisibilityToggler
import app.wallpaper.ui.WallpaperFragmentCallback
import app.wallpaper.ui.loadWallpapers
import app.wallpaper.ui.WallpaperTypeClickListener
import billing.BillingManager
import billing.PurchaseViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import content.type.ContentType
import databinding.FragmentWallpaperBinding
import events.EventHub
import viewmodel.ViewModelFactoryBuilder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.facebook.applinks.a_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.R
import com.prisanex.app.model.CategoryInfo
import com.prisanex.app.model.JumpTargetData
import com.prisanex.app.view.ListNoDataView
import com.prisanex.app.view.NavigatePagerView
import kotlinx.coroutines.launch

class WallpaperFragment : SecureFragment() {
    /**
     * Set in onViewCreated from the pending deep-link lookups. It stays null when neither
     * "wallpaper" nor "live" yields a target.
     */
    var jumpTarget: JumpTargetData? = null
    /**
     * Read by updateBannerVisibility: while true, the coins view is forced to GONE whatever the
     * coins unlock mode is.
     */
    var hidden = false
    /**
     * Starts as STILL_WALLPAPER, and onViewCreated may switch it to LIVE_WALLPAPER. setupPager
     * passes its current value into each new adapter, and onCreate passes the value it holds at
     * that moment into the repository factory.
     */
    var currentType: ContentType = ContentType.STILL_WALLPAPER
    /**
     * Replaced by a new adapter on every setupPager call. Because it is lateinit, reading it
     * before the first call throws.
     */
    lateinit var pagerAdapter: CategoryPagerAdapter
    var list: List<CategoryInfo>? = null
    /**
     * Kept as one instance so onDestroyView unregisters exactly the callback that onViewCreated
     * registered on the pager.
     */
    val pageChangeCallback: PageChangeListener = PageChangeListener(this, 1)
    /**
     * Assigned only in onCreateView, after every required child is found. The other methods read
     * it, so they must run after the view exists.
     */
    lateinit var binding: FragmentWallpaperBinding
    lateinit var model: CategoryRepository
    lateinit var billModel: PurchaseViewModel

    /**
     * Resets the screen to its loading state and restarts loading. The loading view becomes
     * VISIBLE (0), the no-data view and pager GONE (8), and the tabs INVISIBLE (4) so they keep
     * their space. It then installs a fresh adapter for currentType and launches loadWallpapers in
     * the fragment's lifecycleScope, which follows the fragment rather than its view. Returns
     * without changes if there is no activity.
     */
    fun setupPager() {
        val context = getActivity() ?: return
        binding.let { ref ->
            ref.loadingView.setVisibility(0)
            ref.noDataView.setVisibility(8)
            ref.pager.setVisibility(8)
            ref.tabLayout.setVisibility(4)
            val categoryPagerAdapter =
                CategoryPagerAdapter(context, currentType, false)
            pagerAdapter = categoryPagerAdapter
            ref.pager.setAdapter(categoryPagerAdapter)
            lifecycleScope.launch { loadWallpapers(this@WallpaperFragment, context) }
        }
    }

    /**
     * Shows the coins view (0) only when the ad config is in coins unlock mode and hidden is
     * false. For example, mode on with hidden false gives VISIBLE, mode on with hidden true gives
     * GONE (8), and mode off always gives GONE.
     */
    fun updateBannerVisibility() {
        binding.coinsView.setVisibility(
            if ((AdShowHelper.getConfigInstance().isCoinsUnlockMode() && !hidden)) 0 else 8
        )
    }

    /**
     * Creates the category and purchase view models in the fragment's viewModelStore, so they
     * outlive view recreation. Each is requested under
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the class's qualified name, the key
     * format ViewModelProvider uses by default for a class.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without an activity, neither view model is created, and later reads of model or
        // billModel throw.
        val activity = getActivity() ?: return
        // The factory receives currentType as it stands here, before onViewCreated can change it
        // from deep-link targets.
        val modelFactory = CategoryViewModelFactory2(activity.getApplication(), currentType)
        val modelProvider = a_2(viewModelStore, modelFactory, defaultViewModelCreationExtras)
        val modelClass = CategoryRepository::class
        // qualifiedName is null only for local or anonymous classes, so those are rejected before
        // building the key.
        val modelName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        model = modelProvider.U(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$modelName"
        ) as CategoryRepository
        val billFactory = ViewModelFactoryBuilder(1)
        val billProvider = a_2(viewModelStore, billFactory, defaultViewModelCreationExtras)
        val billClass = PurchaseViewModel::class
        val billName = billClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        billModel = billProvider.U(
            billClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$billName"
        ) as PurchaseViewModel
    }

    /**
     * Each required child is looked up in order, and id always holds the ID of the view currently
     * being checked. If any lookup returns null, control falls through to the throw, which names
     * that ID. For example, a missing wallpaper_pager leaves id at R.id.wallpaper_pager. The
     * install_title view must exist but is not kept in the binding.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflated without a parent and not attached, since the fragment manager attaches the root
        // returned from onCreateView.
        val inflate = layoutInflater.inflate(R.layout.fragment_wallpaper, null as ViewGroup?, false)
        var id = R.id.wallpaper_app_bar
        if (ViewBindings.findChildViewById(inflate, R.id.wallpaper_app_bar) as AppBarLayout? != null) {
            id = R.id.wallpaper_navigate
            val navigatePager = ViewBindings.findChildViewById(inflate, R.id.wallpaper_navigate) as NavigatePagerView?
            if (navigatePager != null) {
                id = R.id.wallpaper_coins
                val coinsView = ViewBindings.findChildViewById(inflate, R.id.wallpaper_coins) as TextView?
                if (coinsView != null) {
                    id = R.id.wallpaper_no_data
                    val noDataView = ViewBindings.findChildViewById(inflate, R.id.wallpaper_no_data) as ListNoDataView?
                    if (noDataView != null) {
                        id = R.id.wallpaper_live_tab
                        val liveTab = ViewBindings.findChildViewById(inflate, R.id.wallpaper_live_tab) as TextView?
                        if (liveTab != null) {
                            id = R.id.wallpaper_loading
                            val loadingView = ViewBindings.findChildViewById(inflate, R.id.wallpaper_loading) as ImageView?
                            if (loadingView != null) {
                                id = R.id.wallpaper_pager
                                val pager = ViewBindings.findChildViewById(inflate, R.id.wallpaper_pager) as ViewPager2?
                                if (pager != null) {
                                    id = R.id.wallpaper_search
                                    val moreButton = ViewBindings.findChildViewById(inflate, R.id.wallpaper_search) as ImageView?
                                    if (moreButton != null) {
                                        id = R.id.wallpaper_settings
                                        val backButton = ViewBindings.findChildViewById(inflate, R.id.wallpaper_settings) as ImageView?
                                        if (backButton != null) {
                                            id = R.id.wallpaper_still_tab
                                            val stillTab = ViewBindings.findChildViewById(inflate, R.id.wallpaper_still_tab) as TextView?
                                            if (stillTab != null) {
                                                id = R.id.wallpaper_tabs
                                                val tabLayout = ViewBindings.findChildViewById(inflate, R.id.wallpaper_tabs) as TabLayout?
                                                if (tabLayout != null) {
                                                    id = R.id.install_title
                                                    if (ViewBindings.findChildViewById(inflate, R.id.install_title) as ImageView? != null) {
                                                        id = R.id.wallpaper_spacer
                                                        val spacerView = ViewBindings.findChildViewById<View>(inflate, R.id.wallpaper_spacer)
                                                        if (spacerView != null) {
                                                            // The cast requires the layout root to be a
                                                            // CoordinatorLayout; any other root type throws
                                                            // ClassCastException.
                                                            val root = inflate as CoordinatorLayout
                                                            binding = FragmentWallpaperBinding(
                                                                root,
                                                                navigatePager,
                                                                coinsView,
                                                                noDataView,
                                                                liveTab,
                                                                loadingView,
                                                                pager,
                                                                moreButton,
                                                                backButton,
                                                                stillTab,
                                                                tabLayout,
                                                                spacerView
                                                            )
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/name form, so the message names the missing
        // view by its resource name.
        val resourceName = inflate.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Removes the callback added in onViewCreated, so the pager of the destroyed view no longer
     * calls back into this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * This can run while no view exists, so it returns before touching binding in that case. Only
     * becoming visible (z false) refreshes the coins view; being hidden changes nothing here.
     */
    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        if (!::binding.isInitialized) {
            return
        }
        if (!z) {
            updateBannerVisibility()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val activity = getActivity() ?: return
        binding.let { ref ->
            ref.pager.setOffscreenPageLimit(1)
            val deepLinkManager = DeepLinkManager
            // Both lookups run before either result is used, so the live lookup happens even when
            // a still target is found. The still target wins when both exist: still A and live B
            // give jumpTarget A and STILL_WALLPAPER. Only live B gives B and LIVE_WALLPAPER. With
            // neither, jumpTarget is null and the type is kept.
            val stillTarget = deepLinkManager.consumePendingJumpTarget("wallpaper")
            val liveTarget = deepLinkManager.consumePendingJumpTarget("live")
            this.jumpTarget = stillTarget ?: liveTarget
            this.currentType = if (stillTarget != null) {
                ContentType.STILL_WALLPAPER
            } else if (liveTarget != null) {
                ContentType.LIVE_WALLPAPER
            } else {
                currentType
            }
            // Exactly one tab is marked selected to match currentType, and any type other than
            // STILL_WALLPAPER selects the live tab.
            if (currentType == ContentType.STILL_WALLPAPER) {
                ref.stillTab.setSelected(true)
                ref.liveTab.setSelected(false)
            } else {
                ref.liveTab.setSelected(true)
                ref.stillTab.setSelected(false)
            }
            // Registered before setupPager sets the adapter, and removed again in onDestroyView.
            ref.pager.registerOnPageChangeCallback(pageChangeCallback)
            // Must follow the type choice above, because the new adapter is built with
            // currentType.
            setupPager()
            // Receives the pager after setupPager, so the adapter is already installed when the
            // pager is handed over.
            ref.navigatePager.setPager(ref.pager)
            ref.backButton.setOnClickListener(MainNavClickListener(this, activity, 0))
            ref.moreButton.setOnClickListener(MainNavClickListener(this, activity, 1))
            ref.noDataView.setButtonOnClickListener(WallpaperTypeClickListener(this, 0))
            ref.stillTab.setOnClickListener(WallpaperTypeClickListener(this, 1))
            ref.liveTab.setOnClickListener(WallpaperTypeClickListener(this, 2))
            ref.tabLayout.addOnTabSelectedListener(VisibilityToggler(1))
            // This observer and the three below are bound to the view's lifecycle, so they stop
            // with the view. Each gets its own WallpaperFragmentCallback index, from 0 to 3.
            EventHub.updates.observe(
                getViewLifecycleOwner(),
                FunctionObserver(2, WallpaperFragmentCallback(this, 0))
            )
            ref.coinsView.setOnClickListener(CoinsClickListener(activity, 2))
            // Reading the view models fails fast if onCreate did not create them.
            billModel
            BillingManager.premium.observe(
                getViewLifecycleOwner(),
                FunctionObserver(2, WallpaperFragmentCallback(this, 1))
            )
            model
            RewardsManager.getStore().lazyStore.observe(
                getViewLifecycleOwner(),
                FunctionObserver(2, WallpaperFragmentCallback(this, 2))
            )
            model
            BaseRewardsViewModel.observeRewardsCount().observe(
                getViewLifecycleOwner(),
                FunctionObserver(2, WallpaperFragmentCallback(this, 3))
            )
            // One CenterInside instance is applied to static images and, wrapped in
            // WebpDrawableTransformation, to animated WebP frames. The loading animation from the
            // app assets therefore scales the same way in both cases. optionalTransform skips a
            // resource type it cannot transform instead of failing.
            CenterInside().let { t ->
                Glide.with(this).load("file:///android_asset/progress_loading.webp")
                    .optionalTransform(t).optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(t))
                    .into(ref.loadingView)
            }
        }
    }
}
