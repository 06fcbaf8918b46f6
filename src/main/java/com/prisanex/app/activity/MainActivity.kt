/*
 * Builds the main screen. It inflates the layout, checks that each required child view exists, and
 * then sets up a bottom navigation bar with custom animated tab views, a bottom banner and the
 * startup dialogs. A jump target can come from three places: a pending URI stored on
 * RemoteConfigManager, a remote-config deeplink, or the "type" extra of the launch intent or a new
 * intent. handleLaunchIntent turns the intent form into a selected tab and a JumpTargetData that
 * it publishes on JumpTargetBus. onResume chooses between the rate-us dialog and the notification
 * permission request. It holds both back when this instance showed the privacy dialog in onCreate.
 */
package com.prisanex.app.activity

import analytics.Analytics
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import billing.BillingManager
import billing.PurchaseViewModel
import bindings.CategoryBinding
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import com.prisanex.app.model.AdDetailsFormat
import com.prisanex.app.model.JumpTargetData
import app.ads.AdShowHelper
import app.ads.RemoteConfigManager
import app.control.ConsentDialogFragment
import app.control.RateUsDialog
import events.JumpTargetBus
import factories.ViewModelFactoryBuilder
import adapters.CallbackAdapter
import app.wallpaper.ui.FunctionObserver
import org.libpag.PAGImageView
import prefs.PrefsHelper
import app.ui2.MainStateCallback
import app.ui2.NavItem
import app.source.BaseViewModel
import app.source.CategoryViewModelFactory
import java.util.Calendar

class MainActivity : BaseActivity() {
    /**
     * Companion flags belong to the process, not to one activity instance, so their values carry
     * over when the activity is recreated.
     */
    companion object {
        // 一次 APP runtime 只显示一次
        var isPrivacyShown = false

        /**
         * Read in onCreate from remote config, with the config's defaults map as the fallback. The
         * defaults map must hold a Boolean under this key, or the cast throws.
         */
        var isThreeColumnDisplay = false
    }

    /**
     * Assigned in onCreate before anything reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billModel: PurchaseViewModel

    /**
     * Set to true in onCreate when the privacy consent dialog path runs. While it is true,
     * onResume skips both the rate-us dialog and the notification permission request.
     */
    var privacyDialogShown = false
    /**
     * When true, the next onResume skips the rate-us dialog and then resets this flag to false. A
     * skip therefore covers only one resume.
     */
    var rateUsSkipped = false
    /**
     * Cleared at the end of the first onResume, so this instance asks for notification permission
     * on its first resume at most.
     */
    var isFirstResume = true

    /**
     * isBottomBarEnabled is a constant true, so this always returns true.
     */
    override fun isImmersive(): Boolean = isBottomBarEnabled

    override fun isLightStatusBar(): Boolean = false

    /**
     * Assigned only after all four required views are found. handleLaunchIntent reads it, so it
     * must not run before onCreate has bound the views.
     */
    lateinit var binding: CategoryBinding
    val isBottomBarEnabled: Boolean = true

    var lastSelectedItemId: Int? = null
    var pendingSelectedItemId: Int? = null

    val tabViewStates = LinkedHashMap<Any, Any>()
    /**
     * Filled in menu order, one entry per menu item, so index i in menuItems and in tabItemViews
     * refers to the same tab.
     */
    val menuItems = ArrayList<MenuItem>()
    val tabItemViews = ArrayList<NavItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent. Before each lookup, missingViewId is set to the view about to
        // be checked, so if the chain stops it names the first view that is absent.
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        var missingViewId = R.id.ad_banner
        val bannerView = ViewBindings.findChildViewById(view, R.id.ad_banner) as AdSmallBannerView?
        if (bannerView != null) {
            missingViewId = R.id.bg_main
            val imageView = ViewBindings.findChildViewById(view, R.id.bg_main) as ImageView?
            if (imageView != null) {
                val layout = view as ConstraintLayout
                val hotTagsView = ViewBindings.findChildViewById(view, R.id.top_container) as FrameLayout?
                if (hotTagsView != null) {
                    val bottomNavView = ViewBindings.findChildViewById(view, R.id.top_navigation) as BottomNavigationView?
                    if (bottomNavView != null) {
                        // Reached only when all four views exist. Every other path falls through
                        // to the exception at the end of the method.
                        binding = CategoryBinding(layout, bannerView, imageView, hotTagsView, bottomNavView)
                        setContentView(layout)

                        ViewModelProvider(this, CategoryViewModelFactory(application, 4))[BaseViewModel::class.java]
                        billModel = ViewModelProvider(this, ViewModelFactoryBuilder(1))[PurchaseViewModel::class.java]

                        BillingManager.premium.observe(this, FunctionObserver(6, MainStateCallback(this, 0)))
                        // Registering the banner as a lifecycle observer gives it this activity's
                        // lifecycle events.
                        lifecycle.addObserver(binding.banner as AdSmallBannerView)
                        val config = AdShowHelper.getConfigInstance()
                        isThreeColumnDisplay = config.getBoolean(
                            "android_list_three_column_display",
                            config.defaults["android_list_three_column_display"] as Boolean
                        )

                        val launchIntent = intent
                        val pendingUri = RemoteConfigManager.pendingUri
                        // A pending URI wins over the remote-config deeplink. It is cleared only
                        // after it parses into a target and that target is applied, so a URI that
                        // fails to parse stays stored.
                        val pendingTarget = if (pendingUri != null) RemoteConfigManager.parseJumpTarget(pendingUri) else null
                        if (pendingTarget != null) {
                            // This is the same intent object that handleLaunchIntent receives
                            // later in onCreate, so anything applyJumpTarget sets on it is seen
                            // there.
                            RemoteConfigManager.applyJumpTarget(launchIntent, pendingTarget)
                            RemoteConfigManager.pendingUri = null
                        } else {
                            // Used only when there is no pending target. A blank URL yields no
                            // target, and the intent is left as it is.
                            val deeplinkUrl = AdShowHelper.getConfigInstance().getCategoryWhenOpen(false).deeplinkUrl
                            if (deeplinkUrl != null) {
                                val deeplinkTarget: JumpTargetData? = if (deeplinkUrl.isBlank()) {
                                    null
                                } else {
                                    RemoteConfigManager.parseJumpTarget(Uri.parse(deeplinkUrl))
                                }
                                if (deeplinkTarget != null) {
                                    RemoteConfigManager.applyJumpTarget(launchIntent, deeplinkTarget)
                                }
                            }
                        }

                        // 顶部留出状态栏高度，至少 24dp
                        val hotTags = (binding.root as ConstraintLayout).findViewById<FrameLayout>(R.id.top_container)
                        val parent = hotTags.layoutParams as ViewGroup.MarginLayoutParams
                        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
                        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
                        val statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
                        // Example: 24dp at density 2.75 is 66px. A 63px status bar leaves the
                        // margin at 66, while an 80px one raises it to 80. If the system dimen is
                        // missing, the identifier is 0 and the 24dp minimum applies.
                        parent.topMargin = if (size < statusBarHeight) statusBarHeight else size
                        // Assigning layoutParams again is what applies the changed margin.
                        hotTags.layoutParams = parent

                        val bottomNav = binding.bottomNav as BottomNavigationView
                        bottomNav.setOnItemSelectedListener(CallbackAdapter(this, 20))
                        // Cleared after the selection listener is attached and before the first
                        // tab is selected below.
                        lastSelectedItemId = null

                        val menu = bottomNav.menu
                        // The loop takes child i of this view as the view for menu item i, so the
                        // two must line up by index.
                        val menuView = bottomNav.getChildAt(0) as ViewGroup

                        val aiItem = menu.findItem(R.id.nav_ai)
                        if (aiItem != null) {
                            // Visibility comes from remote config. handleLaunchIntent routes to
                            // the AI tab only while this item is visible.
                            aiItem.isVisible = AdShowHelper.getConfigInstance().getAiSwitch(false).switch
                        }

                        // Cleared before the loop so that each onCreate leaves exactly one entry
                        // per menu item in both lists.
                        menuItems.clear()
                        // --- Tab Start ---
                        // 清除并初始化 Tab 状态列表
                        tabItemViews.clear()
                        // --- Tab End ---

                        for (i in 0 until menu.size()) {
                            val item = menu.getItem(i)
                            val itemView = menuView.getChildAt(i) as ViewGroup
                            // The item's default icon and label views are removed and replaced by
                            // one inflated item_bottom_nav view.
                            itemView.removeAllViews()
                            menuItems.add(item)


                            // itemView is passed only to get layout params. The view is not
                            // attached here but is added at the end of the iteration.
                            val customView = LayoutInflater.from(bottomNav.context)
                                .inflate(R.layout.item_bottom_nav, itemView, false)

                            // 找到自定义布局中的视图
                            val pagView: PAGImageView = customView.findViewById(R.id.icon)
                            val text1: TextView = customView.findViewById(R.id.text1)
                            val text2: TextView = customView.findViewById(R.id.text2)
                            val indicator: View = customView.findViewById(R.id.indicator)


                            // Menu items with any other id keep a PAG view with no path set.
                            when (item.itemId) {
                                R.id.nav_wallpaper -> pagView.path = "assets://pag/ic_wallpaper.pag"
                                R.id.nav_control -> pagView.path = "assets://pag/ic_control.pag"
                                R.id.nav_ai -> pagView.path = "assets://pag/ic_ai.pag"
                            }

                            text1.text = item.title
                            text2.text = item.title

                            // Stores the item id together with its views, in the same order as
                            // menuItems.
                            tabItemViews.add(NavItem(item.itemId, pagView, text1, text2, indicator))

                            itemView.addView(customView)
                        }
                        // Selects the wallpaper tab once every item has its custom view.
                        bottomNav.setSelectedItemId(R.id.nav_wallpaper)


                        // 查询SharedPreferences以确定是否应显示隐私政策弹窗
                        val sharedPreferences = getApplicationContext().getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
                        // The default is true, so the dialog shows when no value is stored. A
                        // fragment already under the tag, such as one restored after recreation,
                        // is reused instead of a second being created. isAdded prevents showing it
                        // twice.
                        if (sharedPreferences.getBoolean("PREF_SHOW_PP", true)) {
                            // 创建DialogFragment的实例
                            val dialog = (getSupportFragmentManager().findFragmentByTag("privacy_policy_dialog") as ConsentDialogFragment?)
                                ?: ConsentDialogFragment()
                            // 设置为不可取消，用户必须做出选择
                            dialog.setCancelable(false)
                            // 设置监听器
                            dialog.adHost = r_2(this)
                            // 显示DialogFragment
                            if (!dialog.isAdded) dialog.show(getSupportFragmentManager(), "privacy_policy_dialog")

                            // Set whether the dialog was newly shown or was already added, so
                            // onResume holds back its own prompts either way.
                            privacyDialogShown = true
                        }

                        // 确保 billModel 已初始化
                        billModel
                        BillingManager.premium.observe(this, FunctionObserver(6, MainStateCallback(this, 1)))

                        // Runs after any pending or deeplink target has been applied to this
                        // intent and after the tab views exist, so the jump can select a tab.
                        handleLaunchIntent(intent)

                        val mainPageBottom = AdShowHelper.getConfigInstance().getAdSwitch(false)
                            .userModel.adBanner.mainPageBottom
                        // The banner shows only when remote config enables the main-page-bottom
                        // slot and the user is not premium. Otherwise it is GONE and takes no
                        // space.
                        if (AdDetailsFormat.Companion.isAdEnabled(mainPageBottom) && !BillingManager.isPremium) {
                            (binding.banner as AdSmallBannerView).visibility = View.VISIBLE
                            (binding.banner as AdSmallBannerView).setCollapsible(AdDetailsFormat.Companion.isCollapsible(mainPageBottom))
                        } else {
                            (binding.banner as AdSmallBannerView).visibility = View.GONE
                        }

                        Analytics.logEvent("A_Main_onCreate")

                        // Logs the install-channel event on first launch. Setting isPrivacyShown
                        // right after stops later instances in this process from logging it again.
                        if (!isPrivacyShown && WallpaperApplication.isFirstLaunch) {
                            val preferences = applicationContext.getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
                            Analytics.logEvent("UTM_" + preferences.getString("pref_install_channel", ""))
                            isPrivacyShown = true
                        }
                        return
                    }
                    missingViewId = R.id.top_navigation
                } else {
                    missingViewId = R.id.top_container
                }
            }
        }
        // For example, if ad_banner exists but bg_main does not, missingViewId is bg_main and the
        // message names it.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }


    fun requestNotificationPermission() {
        // Runtime notification permission exists only from API 33, so on older versions nothing
        // happens and the counter stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val requestCount = AdShowHelper.getIntPref(this, "NOTIFICATION_PERMISSION_REQUEST_COUNT")

            // 如果请求次数已经达到3次，或者超过3次，则不再请求
            if (requestCount >= 3) {
                return
            }

            // --- 第3次请求：当天只请求一次 ---
            val prefs = AdShowHelper.getPrefs(this)
            val lastRequestTime = prefs.getLong("NOTIFICATION_PERMISSION_REQUEST_TIME", 0L)
            // The same-day rule applies only when the count is 2. With a count of 0 or 1, the
            // stored time is not checked. Example: if the second request was made at 09:00, a
            // resume later that day returns here, and a resume on the next calendar day goes on to
            // ask.
            if (requestCount == 2) {
                val currentTime = System.currentTimeMillis()

                // 判断是否为同一天
                val lastRequestCalendar = Calendar.getInstance().apply { timeInMillis = lastRequestTime }
                val currentCalendar = Calendar.getInstance().apply { timeInMillis = currentTime }
                // Compares year and day of year in the default time zone, so 23:59 and 00:01 the
                // next day count as different days.
                val isSameDay = lastRequestCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                        lastRequestCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)

                // 如果是同一天，则不请求
                if (isSameDay) {
                    return
                }
            }

            // 检查当前是否授予通知权限
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_DENIED) {
                // 请求权限
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 100)

                // 更新请求次数 + 1
                AdShowHelper.putIntPref(
                    this,
                    AdShowHelper.getIntPref(this, "NOTIFICATION_PERMISSION_REQUEST_COUNT") + 1,
                    "NOTIFICATION_PERMISSION_REQUEST_COUNT"
                )

                // 保存当前时间作为请求时间
                val currentTime = System.currentTimeMillis()
                // The count and the time are written only when a request was actually made, that
                // is, while permission is still denied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    val preferences = PrefsHelper.getPreferences("ad_mediation_prefs")
                    PrefsHelper.putValue("NOTIFICATION_PERMISSION_REQUEST_TIME", currentTime, preferences)
                } else {
                    AdShowHelper.getPrefs(this).edit()
                        .putLong("NOTIFICATION_PERMISSION_REQUEST_TIME", currentTime).apply()
                }
            }
        }
    }


    /**
     * 接受不同 type 的页面跳转，切换到对应的底部导航页面
     */
    fun handleLaunchIntent(intent: Intent) {
        val jumpType = intent.getStringExtra("type") ?: ""
        // An intent whose type is not in supportedTypes changes neither the tab nor the pending
        // target.
        if (!RemoteConfigManager.supportedTypes.contains(jumpType)) return

        // Example: "control" selects nav_control. "ai" selects nav_ai only while that item is
        // visible, and otherwise falls back to nav_wallpaper. Any other supported type selects
        // nav_wallpaper.
        var bottomNavId = R.id.nav_wallpaper
        val aiSwitch = jumpType == "ai"
        val aiItem = if (aiSwitch) (binding.bottomNav as BottomNavigationView).menu.findItem(R.id.nav_ai) else null

        if (jumpType == "control") bottomNavId = R.id.nav_control
        if (aiSwitch && aiItem != null && aiItem.isVisible()) bottomNavId = R.id.nav_ai

        val categoryKey = intent.getStringExtra("categorykey") ?: ""
        // Storing the target and publishing it happen under one lock on RemoteConfigManager. Code
        // that reads pendingJumpTarget later gets the same target that live subscribers receive.
        synchronized(RemoteConfigManager) {
            val data = JumpTargetData(jumpType, categoryKey)
            RemoteConfigManager.pendingJumpTarget = data
            JumpTargetBus.events.publish(data)
        }

        // Selects a new tab only when it differs from the current one.
        if ((binding.bottomNav as BottomNavigationView).selectedItemId != bottomNavId) {
            (binding.bottomNav as BottomNavigationView).selectedItemId = bottomNavId
        }
    }

    /**
     * Runs for intents delivered to an already existing instance. Only handleLaunchIntent runs
     * again; the pending URI and deeplink handling from onCreate does not.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleLaunchIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // A selectedRating of -1 means the stored rate-us state is not yet loaded. After loading,
        // it takes the stored value, which defaults to 0.
        var isRate = RateUsDialog.selectedRating == -1

        // 第一次进来读取配置
        if (isRate) {
            RateUsDialog.selectedRating = getApplicationContext().getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
                .getInt("prefRateUsDialogShowed", 0)
            RateUsDialog.shouldPrompt = getApplicationContext().getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
                .getBoolean("PREF_KEY_FIRST_CHECK", true)
        }

        // 当前是否展示弹窗
        isRate = RateUsDialog.selectedRating < 1 && !RateUsDialog.shouldPrompt

        // On the first check ever, this resume skips the dialog and stores false. Example: on a
        // fresh install the first resume has rating 0 and shouldPrompt true, so isRate is false.
        // On the next resume shouldPrompt is false and 0 < 1, so isRate is true.
        if (RateUsDialog.shouldPrompt) {
            RateUsDialog.shouldPrompt = false

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val preferences = PrefsHelper.getPreferences("ad_mediation_prefs")
                PrefsHelper.putValue("PREF_KEY_FIRST_CHECK", false, preferences)
            } else {
                getApplicationContext().getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE).edit()
                    .putBoolean("PREF_KEY_FIRST_CHECK", false).apply()
            }
        }

        // An existing fragment under the tag is reused, and isAdded prevents showing it twice.
        if (isRate && !privacyDialogShown && !rateUsSkipped) {
            val dialog = (getSupportFragmentManager().findFragmentByTag("rate_us") as RateUsDialog?) ?: RateUsDialog()
            dialog.setCancelable(false)
            dialog.mainActivity = this
            if (!dialog.isAdded) dialog.show(getSupportFragmentManager(), "rate_us")
        }
        // Cleared on every resume, whether or not the dialog was due.
        rateUsSkipped = false

        // Runs only when the rate-us dialog was not due, so the two prompts never come from the
        // same resume.
        if (!isRate && !privacyDialogShown && isFirstResume) {
            requestNotificationPermission()
        }

        isFirstResume = false
    }


}
