/*
 * Builds the settings screen. onCreate inflates the layout, looks up every required view, and
 * fails with the ID of the first one that is absent. It then creates a PurchaseViewModel and wires
 * the click and switch listeners. Whether the premium row and the bottom ad banner are shown is
 * decided once in onCreate, from feature checks, ad configuration and the premium flag, and an
 * observer on BillingManager.premium is registered as well. The directAccess flag is read from
 * shared preferences and shown as an end icon on the version label, and onResume refreshes the
 * name count each time the screen returns.
 */
package com.prisanex.app.activity

import analytics.Analytics
import app.ads.AdShowHelper
import app.configsearch.DispatchLambda
import app.wallpaper.ui.ObserverAdapter
import app.wallpaper.ui2.SwitchCheckListener
import app.ui2.SettingsClickListener
import billing.BillingManager
import billing.PurchaseViewModel
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.facebook.applinks.a_2
import com.prisanex.app.R
import com.prisanex.app.model.AdDetailsFormat
import com.prisanex.app.view.GradientTextView
import viewmodels.ViewModelFactoryBuilder
import wallpaper.scan.WallpaperNameRegistry
import container.AppContainer
import databinding.ActivitySettingsBinding
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

class SettingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other member uses it. updateDirectAccessIcon and onResume
     * both read it, so neither may run before onCreate has built it.
     */
    lateinit var binding: ActivitySettingsBinding
    lateinit var model: PurchaseViewModel

    companion object {
        /** Read by each settings click (unused there); one shared value. */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Loaded from shared preferences in onCreate and read by updateDirectAccessIcon, so after
     * changing it that method must be called again for the icon to match.
     */
    var directAccess = false
    var retryCount = 0

    /** 根据直接访问状态更新版本号右侧的图标 */
    fun updateDirectAccessIcon() {
        // Resource ID 0 stands for no icon here. With directAccess true the end slot gets
        // ic_direct_access; with false the end drawable is set to null, which clears any earlier
        // icon.
        val iconResId = if (directAccess) R.drawable.ic_direct_access else 0
        // The relative variant puts the icon on the end side, which is the right in left-to-right
        // layouts and the left in right-to-left ones. The other three slots stay empty.
        binding.versionText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null,
            if (iconResId != 0) resources.getDrawable(iconResId, null) else null,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 逐个查找布局中的视图，缺少任一必需视图时报告其 ID
        val rootView = layoutInflater.inflate(R.layout.activity_settings, null, false)
        // Each lookup first stores its ID here, so when a lookup returns null this already holds
        // that view's ID. For example, if settings_help is absent, the exception names
        // settings_help.
        var missingId = R.id.ad_banner
        // The labelled run block exits with null at the first missing view, and the elvis below
        // turns that into the exception. Some views, such as the control title and my icon, are
        // only checked for presence and are not passed to the binding.
        binding = run findViews@{
            val adBanner = ViewBindings.findChildViewById(rootView, R.id.ad_banner) as AdSmallBannerView? ?: return@findViews null
            missingId = R.id.settings_feedback
            val entryText = ViewBindings.findChildViewById(rootView, R.id.settings_feedback) as TextView? ?: return@findViews null
            missingId = R.id.settings_control_title
            if (ViewBindings.findChildViewById(rootView, R.id.settings_control_title) as TextView? == null) return@findViews null
            missingId = R.id.settings_control_switch
            val switchCompat = ViewBindings.findChildViewById(rootView, R.id.settings_control_switch) as SwitchCompat? ?: return@findViews null
            missingId = R.id.settings_my_icon
            if (ViewBindings.findChildViewById(rootView, R.id.settings_my_icon) as ImageView? == null) return@findViews null
            missingId = R.id.settings_my_title
            if (ViewBindings.findChildViewById(rootView, R.id.settings_my_title) as TextView? == null) return@findViews null
            missingId = R.id.settings_my_count
            val countText = ViewBindings.findChildViewById(rootView, R.id.settings_my_count) as GradientTextView? ?: return@findViews null
            missingId = R.id.settings_help
            val linkText = ViewBindings.findChildViewById(rootView, R.id.settings_help) as TextView? ?: return@findViews null
            missingId = R.id.settings_premium_row
            val premiumRow = ViewBindings.findChildViewById(rootView, R.id.settings_premium_row) as ConstraintLayout? ?: return@findViews null
            missingId = R.id.settings_premium_content
            if (ViewBindings.findChildViewById(rootView, R.id.settings_premium_content) as LinearLayout? == null) return@findViews null
            missingId = R.id.settings_my_row
            val entryLayout = ViewBindings.findChildViewById(rootView, R.id.settings_my_row) as ConstraintLayout? ?: return@findViews null
            missingId = R.id.pp
            val optionText = ViewBindings.findChildViewById(rootView, R.id.pp) as TextView? ?: return@findViews null
            missingId = R.id.settings_remove_ads
            val optionIcon = ViewBindings.findChildViewById(rootView, R.id.settings_remove_ads) as ImageView? ?: return@findViews null
            missingId = R.id.settings_rate_us
            val itemText = ViewBindings.findChildViewById(rootView, R.id.settings_rate_us) as TextView? ?: return@findViews null
            missingId = R.id.settings_subscription
            val actionText = ViewBindings.findChildViewById(rootView, R.id.settings_subscription) as TextView? ?: return@findViews null
            missingId = R.id.install_title
            if (ViewBindings.findChildViewById(rootView, R.id.install_title) as GradientTextView? == null) return@findViews null
            missingId = R.id.wallpaper_toolbar
            val toolbar = ViewBindings.findChildViewById(rootView, R.id.wallpaper_toolbar) as Toolbar? ?: return@findViews null
            missingId = R.id.tou
            val menuText = ViewBindings.findChildViewById(rootView, R.id.tou) as TextView? ?: return@findViews null
            missingId = R.id.settings_version
            val versionText = ViewBindings.findChildViewById(rootView, R.id.settings_version) as TextView? ?: return@findViews null
            // The root must be a ConstraintLayout or the cast throws. The arguments are
            // positional, so their order must match the binding constructor.
            ActivitySettingsBinding(
                rootView as ConstraintLayout, adBanner, entryText, switchCompat,
                countText, linkText, premiumRow, entryLayout, optionText,
                optionIcon, itemText, actionText, toolbar, menuText,
                versionText
            )
        } ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        // Called only after every lookup has succeeded, so a broken layout fails before anything
        // is shown.
        setContentView(rootView)

        // 使用自定义工厂创建 ViewModel
        val factory = ViewModelFactoryBuilder(1)
        val store = viewModelStore
        val creationExtras = defaultViewModelCreationExtras
        val provider = a_2(store, factory, creationExtras)
        val modelClass = PurchaseViewModel::class
        // qualifiedName is null for local and anonymous classes, which are rejected here.
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key is the fixed prefix plus the class's qualified name, so every lookup for
        // PurchaseViewModel in this store uses the same string.
        model = provider.U(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName") as PurchaseViewModel
        // The banner view is added as an observer of this activity's lifecycle, so it receives the
        // activity's lifecycle events.
        lifecycle.addObserver(binding.adBanner)

        // 设置导航图标监听器
        binding.toolbar.setNavigationOnClickListener(SettingsClickListener(this, 0))
        // Every click listener gets this activity and an integer. Across the screen the integers
        // run from 0 to 9 with no repeats: the navigation icon has 0, help has 1 and the version
        // label has 2.
        binding.optionIcon.setOnClickListener(SettingsClickListener(this, 3))
        binding.actionText.setOnClickListener(SettingsClickListener(this, 4))
        binding.entryText.setOnClickListener(SettingsClickListener(this, 5))
        binding.itemText.setOnClickListener(SettingsClickListener(this, 6))
        binding.optionText.setOnClickListener(SettingsClickListener(this, 7))
        binding.menuText.setOnClickListener(SettingsClickListener(this, 8))
        binding.entryLayout.setOnClickListener(SettingsClickListener(this, 9))

        // GONE also frees the row's space, so on an unsupported SDK level the rows below it move
        // up.
        val isShowRemoveAdsBtn = AppContainer.features().isSupportedOn(Build.VERSION.SDK_INT)
        binding.premiumRow.setVisibility(if (isShowRemoveAdsBtn) View.VISIBLE else View.GONE)

        val isOpenSplash = AppContainer.features().isEnabled(this)
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not fire SwitchCheckListener.
        binding.switchCompat.setChecked(isOpenSplash)
        val switchCompat = binding.switchCompat
        val checkListener = SwitchCheckListener(this, 1)
        switchCompat.setOnCheckedChangeListener(checkListener)

        binding.linkText.setOnClickListener(SettingsClickListener(this, 1))

        // 获取直接访问模式
        val assetAsString = applicationContext
            .getSharedPreferences("ad_mediation_prefs", 0)
            .getBoolean("PREF_KEY_DIRECT_ACCESS", false)
        // Mode 0 is private mode. When the key was never written, the flag defaults to false and
        // no icon is shown.
        directAccess = assetAsString
        updateDirectAccessIcon()

        binding.versionText.setOnClickListener(SettingsClickListener(this, 2))

        // 设置版本号
        val versionText = "4.1"
        // A fixed label. setText keeps the compound drawable set just above.
        binding.versionText.setText(versionText)

        // 观察高级会员状态
        val dispatchLambda = DispatchLambda(this, 29)
        val observerAdapter = ObserverAdapter(7, dispatchLambda)
        // Registered before the one-time ad check below, which reads BillingManager.isPremium
        // directly rather than going through this observer.
        BillingManager.premium.observe(this, observerAdapter)

        // 配置广告条
        val adSwitch = AdShowHelper.getConfigInstance().getAdSwitch(false)
        val adBannerBehavior = adSwitch.userModel.adBanner

        // 检查是否显示广告
        val isAdEnabled = AdDetailsFormat.isAdEnabled(adBannerBehavior.minePageBottom)
        // Both conditions must hold: with minePageBottom enabled and a non-premium user the banner
        // shows, while a premium user or a disabled placement hides it. This check runs once per
        // onCreate.
        if (isAdEnabled && !BillingManager.isPremium) {
            binding.adBanner.setVisibility(View.VISIBLE)
            val isCollapsible = AdDetailsFormat.isCollapsible(adBannerBehavior.minePageBottom)
            binding.adBanner.setCollapsible(isCollapsible)
            // The same event is logged in both branches, so it counts screen creations whether or
            // not the banner was shown.
            Analytics.logEvent("A_SettingA_onCreate")
        } else {
            binding.adBanner.setVisibility(View.GONE)
            Analytics.logEvent("A_SettingA_onCreate")
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, not only in onCreate, so names added while the screen was
        // away show up. With three registered names the label reads "3".
        val countStr = WallpaperNameRegistry.names.size.toString()
        binding.countText.setText(countStr)
    }
}
