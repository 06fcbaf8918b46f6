/*
 * Drives an AI image screen that runs in one of two modes, chosen by keyState. In keyword mode (0)
 * the user builds a prompt from tabbed tags and a style list, and then unlocks generation through
 * an ad, coins, VIP or a free first use. In resource mode (any other value) it waits out a request
 * interval, polls through a delayed runnable on the main handler, and then loads the result bitmap
 * with Glide. All progress lives in userInfo, which is stored as JSON in the "ad_mediation_prefs"
 * file. onViewCreated restores userInfo, resets it on a new calendar day and picks keyState before
 * applyLayoutMode builds the UI. Hiding the fragment or destroying its view cancels the pending
 * runnable, and showing it again reschedules.
 */
package com.prisanex.app.fragment

import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import tasks.PostStepRunnable

import app.wallpaper.ui.TargetCallback
import app.wallpaper.ui.AiFragmentClickListener
import app.wallpaper.ui.AiActionClickListener
import app.wallpaper.ui.AiBitmapClickListener
import app.wallpaper.ui.ClickActionListener
import app.wallpaper.ui.ActivityClickListener
import app.wallpaper.ui.DependencyFactory
import app.wallpaper.ui.TagClickListener
import app.wallpaper.ui.FragmentValueCallback
import app.wallpaper.ui.TabSelectionListener
import app.wallpaper.ui.SearchTextWatcher
import app.wallpaper.ui.LoadingAnimListener
import app.wallpaper.ui.AnimListenerProvider
import app.wallpaper.ui.AdCallback
import app.wallpaper.ui.AdFinishListener
import app.wallpaper.ui.FunctionObserver

import mediation.AdMediation

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.prisanex.app.R
import com.prisanex.app.model.AIStyleMode
import com.prisanex.app.model.AIUserInfoData

import app.ads.AdListenerAdapter
import app.ads.AdShowHelper
import app.ads.ShareHelper
import app.control.LoadingDialogFragment
import app.home.center.SpacingItemDecoration
import app.source.AiImageViewModel
import app.source.BaseRewardsViewModel
import app.source.CategoryViewModelFactory
import app.adapter.StyleAdapter
import app.rewards.RewardsManager
import billing.BillingManager
import billing.PurchaseViewModel
import analytics.Analytics
import viewmodel.ViewModelFactoryBuilder
import retry.RetryCallback
import databinding.FragmentAiBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID

import kotlin.jvm.internal.Ref
import kotlin.math.max

import prefs.PrefsHelper

/**
 * Helper listener and callback objects receive this fragment, and several receive an index
 * argument. They reach back into its public fields and methods, which is why most members are not
 * private.
 */
class AiFragment : Fragment() {

    lateinit var binding: FragmentAiBinding
    lateinit var billModel: PurchaseViewModel
    var vip: Boolean = false
    /**
     * Stays -1 until onViewCreated sets it to 1 when userInfo.resKey is non-blank and to 0
     * otherwise. Code compares it only with 0, so any non-zero value counts as resource mode.
     */
    var keyState = -1
    /**
     * Built on first access through DependencyFactory(0) and cast. The first access happens in
     * applyLayoutMode or selectStyle.
     */
    val styleAdapter: StyleAdapter by lazy { DependencyFactory(0).invoke() as StyleAdapter }
    /**
     * Copy of the coins-unlock-mode flag, rewritten on every refreshPriceLabel call. aiPrice is
     * set only when this flag is true.
     */
    var isAiAvailable = false
    var aiPrice = 0
    var requestCount = 0
    /**
     * Replaced by the stored JSON in onViewCreated when the stored string is present. Every change
     * that must survive goes through saveUserInfo, which writes the whole object.
     */
    var userInfo = AIUserInfoData()

    /**
     * Maps a tab category name to the tag chosen in it. LinkedHashMap keeps the first insertion
     * order, so populateSelections lists chips in the order categories were first picked.
     * Re-putting a key changes its value but not its position.
     */
    var selectedOptions: MutableMap<String, String> = LinkedHashMap()
    lateinit var model: AiImageViewModel

    /**
     * Each item's position equals its style field (0..12). selectStyle relies on that when it is
     * called with selectedStyle as an index.
     */
    val styles = arrayListOf(
        AIStyleMode(false, "Van Gogh", R.mipmap.ic_ai_vangogh, 0),
        AIStyleMode(false, "Anime", R.mipmap.ic_ai_anime, 1),
        AIStyleMode(false, "3D", R.mipmap.ic_ai_3d, 2),
        AIStyleMode(false, "Oil Painting", R.mipmap.ic_ai_oil_painting, 3),
        AIStyleMode(false, "Steampunk", R.mipmap.ic_ai_stempunk, 4),
        AIStyleMode(false, "Pixar", R.mipmap.ic_ai_pixar, 5),
        AIStyleMode(false, "Tattoo Art", R.mipmap.ic_ai_tattoo, 6),
        AIStyleMode(false, "Lego", R.mipmap.ic_ai_lego, 7),
        AIStyleMode(false, "Medieval", R.mipmap.ic_ai_medieval, 8),
        AIStyleMode(false, "Game", R.mipmap.ic_ai_game, 9),
        AIStyleMode(false, "Vaporwave", R.mipmap.ic_ai_vaporwave, 10),
        AIStyleMode(false, "Clay", R.mipmap.ic_ai_clay, 11),
        AIStyleMode(false, "Felt", R.mipmap.ic_ai_felt, 12)
    )
    /**
     * Holds the style field of the chosen item, not a list position. applyLayoutMode passes it
     * back to selectStyle, which works only while style equals position.
     */
    var selectedStyle = 0

    /**
     * Bound to the main looper, so loadRunnable runs on the UI thread and may touch views. The
     * same handler is used to cancel it.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a delay by scheduleGeneration. It is removed in onDestroyView and whenever the
     * fragment is hidden.
     */
    val loadRunnable = PostStepRunnable(this, 3)
    /**
     * 1 means the short loading animation, 2 the looping one chosen when applyLayoutMode runs with
     * animate = true, and 3 that startGeneration already saw a URL while in state 2.
     */
    var loadingState = 1
    /**
     * Attached to binding.animate in onViewCreated, before applyLayoutMode can start playback.
     */
    val animListener: LoadingAnimListener by lazy(AnimListenerProvider(this, 0))

    /**
     * Both view models are scoped to this fragment. If the fragment is not attached to an activity
     * yet, neither model is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val act = activity ?: return

        billModel = ViewModelProvider(this, ViewModelFactoryBuilder(1))[PurchaseViewModel::class.java]

        model = ViewModelProvider(this, CategoryViewModelFactory(act.application, 0))[AiImageViewModel::class.java]
    }

    /**
     * Assigning binding here makes this::binding.isInitialized true, which onHiddenChanged checks
     * before it touches views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAiBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Removing the runnable keeps a delayed poll from firing against a view that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(loadRunnable)
    }

    /**
     * May be called before the view exists, hence the binding check. When shown again in resource
     * mode it reschedules, and the delay is recomputed from lastGetImageTime, so the wait does not
     * restart from zero.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!this::binding.isInitialized) return

        if (hidden) {
            handler.removeCallbacks(loadRunnable)
        } else {
            if (keyState != 0) {
                scheduleGeneration()
            }
        }

        if (!hidden) {
            updateFreeBadge()
            refreshPriceLabel()
        }
    }

    // ---------------------------------------------------------------- 生命周期
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val act = activity ?: return

        binding.root.setOnClickListener(AiFragmentClickListener(this, 7))

        // Same file and key that saveUserInfo writes. A missing or blank value leaves the default
        // userInfo in place.
        val sp = act.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        sp.getString("PREF_KEY_AI_USER_INFO", "").takeIf { !it.isNullOrBlank() }?.let {
            val gson = Gson()
            userInfo = gson.fromJson(it, AIUserInfoData::class.java)
        }

        // A random id is assigned once and persisted at once, so later launches reuse it.
        if (userInfo.userId.isBlank()) {
            userInfo.userId = UUID.randomUUID().toString()
            saveUserInfo(false)
        }
        // Day rollover is found by formatting both times as yyyyMMdd in the default locale and
        // subtracting them as numbers. Digits in year-month-day order make any later calendar day
        // larger, so the difference is at least 1. A clock set back gives a negative difference,
        // and nothing is reset.
        val lastTime = userInfo.todayTime
        val currentTime = System.currentTimeMillis()

        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val lastDateStr = sdf.format(Date(lastTime))
        val currentDateStr = sdf.format(Date(currentTime))

        val currentDate = currentDateStr.toLong()
        val lastDate = lastDateStr.toLong()

        val isCrossDay = (currentDate - lastDate) >= 1

        if (isCrossDay) {
            // timeOutClear runs on the loaded object and the result is saved without calling
            // onLoadFinished.
            userInfo.timeOutClear()
            saveUserInfo(false)
        }

        binding.ivVip.setOnClickListener(AiActionClickListener(this, act, 5))

        // All three observers are tied to viewLifecycleOwner, so they stop with the view and never
        // outlive the binding.
        BillingManager.premium.observe(viewLifecycleOwner, FunctionObserver(0, FragmentValueCallback(this, 0)))

        BaseRewardsViewModel.observeRewardsCount()
            .observe(viewLifecycleOwner, FunctionObserver(0, FragmentValueCallback(this, 1)))
        RewardsManager.getStore().lazyStore
            .observe(viewLifecycleOwner, FunctionObserver(0, FragmentValueCallback(this, 2)))

        binding.btnPrice.setOnClickListener(AiActionClickListener(this, act, 0))
        binding.btnVip.setOnClickListener(AiActionClickListener(this, act, 1))
        binding.ivMenu.setOnClickListener(AiActionClickListener(this, act, 2))
        binding.coins.setOnClickListener(ActivityClickListener(act, 0))

        // A stored resKey means a request is already pending or done, so the screen opens in
        // resource mode.
        keyState = if (userInfo.resKey.isNotBlank()) 1 else 0
        binding.animate.addListener(animListener)
        applyLayoutMode(animate = true)

        refreshPriceLabel()

        // The same CenterInside transformation is applied to static frames and, through
        // WebpDrawableTransformation, to animated WebP frames.
        val transformation = CenterInside()
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(binding.loading)
    }

    /**
     * Sets up the keyword-mode action area in one of three ways: daily limit reached, already
     * unlocked, or needing an unlock. With the cap from the next line, a VIP whose todayCount is
     * 100 gets 100 <= 100 and takes the limit branch. A non-VIP never reaches Int.MAX_VALUE.
     */
    fun updateActionButton() {
        // Only VIP users have a daily cap on this screen
        val max = if (vip) 100 else Int.MAX_VALUE

        if (max <= userInfo.todayCount) {
            setAdViewsVisible(false)
            setPriceViewsVisible(false)
            binding.bigTvAction.isVisible = true
            binding.bigTvAction.text = resources.getString(R.string.button150)
            binding.bigTvAction.setOnClickListener(AiFragmentClickListener(this, 6))
            return
        }

        if (userInfo.adUnlock || vip || userInfo.coinUnlock || userInfo.firstUseFree) {
            // The when picks the first true source in the order ad, coins, free, vip. A VIP user
            // who also has adUnlock is therefore reported as "ad". The Ref holder carries the
            // choice into ClickActionListener.
            val keyId = Ref.ObjectRef<String>()
            keyId.element = when {
                userInfo.adUnlock -> "ad"
                userInfo.coinUnlock -> "coins"
                userInfo.firstUseFree -> "free"
                else -> "vip"
            }
            setAdViewsVisible(false)
            setPriceViewsVisible(false)
            binding.bigTvAction.isVisible = true
            binding.bigTvAction.text = resources.getString(R.string.button150)
            binding.bigTvAction.setOnClickListener(ClickActionListener(0, this, keyId))
        } else {
            setAdViewsVisible(true)
            setPriceViewsVisible(true)
            binding.bigTvAction.isVisible = false
        }
    }

    /**
     * Rebuilds the tag chips for the category named by the tab's textView1. A category missing
     * from ShareHelper.styleCategories leaves the tag area empty, because it is cleared before the
     * lookup.
     */
    fun populateTab(tab: TabLayout.Tab?) {
        val act = activity ?: return
        val customView = tab?.customView ?: return
        setLoadingVisible(customView, true)

        val option = customView.findViewById<TextView>(R.id.textView1).text.toString()
        binding.selectedTags.removeAllViews()
        val tagList = ShareHelper.styleCategories[option] ?: return
        tagList.forEach { tag ->
            val layoutInflater = LayoutInflater.from(act)
            val tagView = layoutInflater.inflate(R.layout.item_ai_tag2, binding.selectedTags, false)
            val textView = tagView.findViewById<TextView>(R.id.trendsAstIoRed)
            textView.text = tag
            // A chip starts selected only when its text equals the value stored for this category.
            textView.isSelected = selectedOptions[option] == tag
            textView.setOnClickListener(TagClickListener(this, textView, option, tag, 0))

            binding.selectedTags.addView(tagView)
        }
    }

    /**
     * In coins mode the label shows the AI price with an icon at its end. Otherwise it shows the
     * fixed price2 text with a different icon at its start.
     */
    fun refreshPriceLabel() {
        isAiAvailable = AdShowHelper.getConfigInstance().isCoinsUnlockMode()
        if (isAiAvailable){
            aiPrice = AdShowHelper.getConfigInstance().getCoinsConfig(false).resourcePrice.ai
            binding.tvPrice.text = resources.getString(R.string.price1, aiPrice)
            binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.superviptimerwhite, 0)
        }else{
            binding.tvPrice.text = resources.getString(R.string.price2)
            binding.tvPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.superviprefreshwhite, 0, 0, 0)
        }
    }

    /**
     * Called from saveUserInfo(true). Keyword mode recomputes the action area, while resource mode
     * hides both unlock button groups.
     */
    fun onLoadFinished() {
        binding.loading.isVisible = false
        if (keyState == 0) {
            updateActionButton()
        } else {
            setAdViewsVisible(false)
            setPriceViewsVisible(false)
        }
    }

    /**
     * The coins entry is shown only when coins mode is on, the user is not VIP and the screen is
     * in keyword mode. This narrows what applyLayoutMode set from the coins flag alone.
     */
    fun updateFreeBadge() {
        val b = AdShowHelper.getConfigInstance().isCoinsUnlockMode()
        binding.coins.isVisible = b && !vip && keyState == 0
    }

    /**
     * Marks exactly one item as selected and records its style. An out-of-range index, such as -1,
     * clears every selection, leaves selectedStyle unchanged and skips the scroll.
     */
    fun selectStyle(index: Int) {
        styles.forEachIndexed { i, item ->
            if (i == index) {
                item.selected = true
                selectedStyle = item.style
            } else item.selected = false
        }

        styleAdapter.setData(styles)
        if (index in styles.indices) binding.rvStyle.smoothScrollToPosition(index)
    }

    /**
     * Shows one chip per chosen tag value in map order. Category keys are not displayed.
     */
    fun populateSelections() {
        val act = activity ?: return
        binding.selectedWrap.removeAllViews()
        selectedOptions.forEach { (_, value) ->
            val layoutInflater = LayoutInflater.from(act)
            val card = layoutInflater.inflate(R.layout.item_ai_tag, binding.selectedWrap, false)
            val textView = card.findViewById<TextView>(R.id.trendsAstIoRed)
            textView.text = value
            binding.selectedWrap.addView(card)
        }
    }

    /**
     * Tries, in order, a ready rewarded ad, a ready interstitial, a retry dialog (only when
     * freeTimes is true), and finally a toast. The price button is disabled first and re-enabled
     * here only in the last two branches; the ad branches leave it disabled on return.
     */
    fun tryUnlockWithAd(freeTimes: Boolean) {
        val act = activity ?: return
        binding.btnPrice.isEnabled = false
        if (AdMediation.getInstance(act).rewardAd.isReady()) {
            val cb = AdCallback(this, 0)

            Analytics.logEvent(Bundle().apply {
                putString("from", "ai_ad_unlock")
            }, "A_AdReward_ShouldShow")
            AdMediation.getInstance(act).rewardAd.show(act, AdListenerAdapter(0, cb, "ai_ad_unlock"))
        } else if (AdMediation.getInstance(act).interstitialAd.isReady()) {
            AdShowHelper.showInterstitialAdSimple(act, "ai_ad_unlock", AdFinishListener(this))
        } else if (freeTimes) {
            // No ad is ready: show the loading dialog instead
            val dialog = LoadingDialogFragment()
            dialog.callback = RetryCallback(this, 2)
            // Not cancelable, so the dialog leaves only through its RetryCallback.
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "AdLoading")
            binding.btnPrice.isEnabled = true
        } else {
            Toast.makeText(act, R.string.ad_loading_tip, Toast.LENGTH_SHORT).show()
            binding.btnPrice.isEnabled = true
        }
    }

    // ---------------------------------------------------------------- 请求逻辑

    fun showLimitReached() {
        val act = activity ?: return
        binding.close.isVisible = true
        binding.close.setOnClickListener(AiFragmentClickListener(this, 0))

        hideContent()
        binding.bigTvAction.isVisible = true
        binding.imgHint.isVisible = true
        binding.imgHint.setImageResource(R.mipmap.nonetwork)
        binding.hint1.isVisible = true
        binding.hint1.textSize = 14f
        binding.hint1.setTextColor(ContextCompat.getColor(act, R.color.grey))
        binding.hint1.text = resources.getString(R.string.ai_text21)
        binding.bigTvAction.text = resources.getString(R.string.button80)
        binding.bigTvAction.setOnClickListener(AiFragmentClickListener(this, 4))
    }

    /**
     * Hides every result, hint and unlock view. Each caller then turns on only the views its state
     * needs.
     */
    fun hideContent() {
        binding.bigTvAction.isVisible = false
        setPriceViewsVisible(false)
        setAdViewsVisible(false)
        binding.animate.isVisible = false
        binding.imgHint.isVisible = false
        binding.btnTry.isVisible = false
        binding.hint1.isVisible = false
        binding.hint2.isVisible = false
        binding.aiImg.isVisible = false
        binding.reportAi.isVisible = false
    }

    fun setPriceViewsVisible(b: Boolean) {
        binding.btnPrice.isVisible = b
        binding.tvPrice.isVisible = b
    }

    fun setAdViewsVisible(b: Boolean) {
        binding.btnVip.isVisible = b
        binding.tvVip.isVisible = b
    }

    /**
     * Serializes the whole userInfo to the same key onViewCreated reads. Below API 26 the write
     * goes through PrefsHelper; otherwise SharedPreferences.apply writes asynchronously. When
     * detached it returns early, so nothing is saved and onLoadFinished is skipped even if
     * isLoadState is true.
     */
    fun saveUserInfo(isLoadState: Boolean) {
        val act = activity ?: return

        val gson = Gson()
        val json = gson.toJson(userInfo)

        val api = Build.VERSION.SDK_INT
        if (api < Build.VERSION_CODES.O) {
            PrefsHelper.putString(
                "ad_mediation_prefs",
                "PREF_KEY_AI_USER_INFO",
                json
            )
        } else {
            val sp: SharedPreferences = act.applicationContext
                .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            sp.edit().putString("PREF_KEY_AI_USER_INFO", json).apply()
        }

        if (isLoadState) onLoadFinished()
    }

    /**
     * Builds the UI for the current keyState. Keyword mode pins the header to the start and sets
     * up the prompt, tabs and styles. Resource mode pins the header to the end, shows the prompt
     * and either plays a loading animation or goes straight to generation.
     */
    fun applyLayoutMode(animate: Boolean) {
        if (keyState == 0) {
            // --- UI: Keyword mode ---
            val act = activity ?: return

            binding.close.isVisible = false
            val b = AdShowHelper.getConfigInstance().isCoinsUnlockMode()
            binding.coins.isVisible = b

            // The opposite anchor is unset so the header is constrained to only one side of the
            // parent. The 12dp margin is converted to pixels with the current density.
            val params = binding.llHeader.layoutParams as ConstraintLayout.LayoutParams
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginStart = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                act.resources.displayMetrics
            )
                .toInt()
            params.marginEnd = 0
            binding.llHeader.layoutParams = params

            binding.clear.setOnClickListener(AiFragmentClickListener(this, 3))
            binding.tvMore.setOnClickListener(AiActionClickListener(act, this))

            binding.createLayout.isVisible = true
            binding.resultScroll.isVisible = false
            binding.llRandom.setOnClickListener(AiActionClickListener(this, act, 4))

            val input = binding.etPrompt
            val counter = binding.tvCount
            // Prompt input is capped at 300 characters. The watcher updates tvCount as text
            // changes.
            input.filters = arrayOf(InputFilter.LengthFilter(300))
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            input.addTextChangedListener(SearchTextWatcher(counter, 1))

            // Setup TabLayout
            binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(this, 0))
            binding.tabLayout.removeAllTabs()

            for ((option, _) in ShareHelper.styleCategories) {
                val newTab = binding.tabLayout.newTab()
                val customTabView =
                    layoutInflater.inflate(R.layout.item_trends_ast_io, null)
                val textView1 = customTabView.findViewById<TextView>(R.id.textView1)
                val textView2 = customTabView.findViewById<TextView>(R.id.textView2)
                textView1.text = option
                textView2.text = option
                newTab.setCustomView(customTabView)
                binding.tabLayout.addTab(newTab)
            }

            // Selecting the first tab makes the first category's tags the initial content.
            val selectedTab = binding.tabLayout.getTabAt(0)
            selectedTab?.select()

            val layoutManager = LinearLayoutManager(
                act,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.rvStyle.layoutManager = layoutManager

            // Any existing decoration is removed before a new one is added, so repeated calls do
            // not stack the 5dp spacing.
            if (binding.rvStyle.itemDecorationCount > 0) {
                binding.rvStyle.removeItemDecorationAt(0)
            }

            val spacingPx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, act.resources.displayMetrics)
                    .toInt() // Convert 5dp to px

            binding.rvStyle.addItemDecoration(SpacingItemDecoration(0, spacingPx, 2))
            binding.rvStyle.adapter = styleAdapter
            styleAdapter.onItemClick = {
                selectStyle(it)
            }

            // Reapplies the stored choice so a rebuilt list shows the same style as selected.
            selectStyle(selectedStyle)
            populateSelections()

            updateActionButton()
        } else {
            // --- UI: Resource mode ---
            val act = activity ?: return
            binding.coins.isVisible = false

            val params = binding.llHeader.layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = ConstraintLayout.LayoutParams.UNSET
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginStart = 0
            params.marginEnd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                act.resources.displayMetrics
            )
                .toInt()
            binding.llHeader.layoutParams = params

            binding.close.isVisible = false
            binding.createLayout.isVisible = false
            binding.resultScroll.isVisible = true

            binding.promptText.text = userInfo.prompt

            val url = userInfo.url
            // The animation is skipped only when animate is true and a URL already exists. For
            // example, on a reopened screen with a finished result, loadingState stays 1 and
            // scheduleGeneration goes straight to loadResultImage.
            if (!animate || url.isNullOrBlank()) {
                activity?.let { loadingActivity ->

                    hideContent()
                    binding.animate.isVisible = true

                    // animate = true selects state 2 with ai_loading_2 and repeat count 0. false
                    // selects state 1 with ai_loading_1 and repeat count 1.
                    if (animate) {
                        loadingState = 2
                        binding.animate.setPath("assets://pag/ai_loading_2.pag")
                        binding.animate.setRepeatCount(0)
                    } else {
                        loadingState = 1
                        binding.animate.setPath("assets://pag/ai_loading_1.pag")
                        binding.animate.setRepeatCount(1)
                    }
                    binding.animate.play()

                    binding.hint1.isVisible = true
                    binding.hint2.isVisible = true
                    binding.hint1.textSize = 16f
                    binding.hint1.setTextColor(ContextCompat.getColor(loadingActivity, R.color.assets))
                    binding.hint1.text = resources.getString(R.string.ai_title21)

                    binding.hint2.textSize = 12f
                    binding.hint2.setTextColor(ContextCompat.getColor(loadingActivity, R.color.grey))
                    binding.hint2.text = resources.getString(R.string.ai_text22)
                }
            }
            scheduleGeneration()
        }
    }

    /**
     * Shows the limit screen once the record count reaches the total. Otherwise, with no URL it
     * posts loadRunnable after the rest of the interval, and with a URL it starts generation at
     * once. With a 30 s interval and the last request 10 s ago, it posts after 20000 ms; at 40 s
     * ago, max clamps to 0 and it posts immediately.
     */
    fun scheduleGeneration() {
        if (userInfo.getImageRecord >= userInfo.getImageTotalCount) {
            showLimitReached()
            return
        }
        val imageUrl = userInfo.url
        if (imageUrl.isNullOrBlank()) {
            // Wait out whatever is left of the request interval since the last request
            val interval = if (userInfo.getImageRecord <= 0) userInfo.firstGetTimeInterval else userInfo.getTimeInterval
            val msBetweenRequests = interval * 1000L
            val sinceLast = System.currentTimeMillis() - userInfo.lastGetImageTime
            val remaining = max(0L, msBetweenRequests - sinceLast)
            handler.postDelayed(loadRunnable, remaining)
        } else startGeneration()
    }

    /**
     * Does nothing without a URL. In state 2 it only keeps the animation visible and moves to
     * state 3, so the result image is not loaded on that call.
     */
    fun startGeneration() {
        val imageUrl = userInfo.url
        if (imageUrl.isNullOrBlank()) return

        if (loadingState == 2){
            binding.animate.isVisible = true
            loadingState = 3
        }else {
            loadResultImage()
        }
    }

    /**
     * Shows a placeholder first, then loads the URL as a Bitmap into TargetCallback. The close and
     * try buttons get their listeners before the load finishes.
     */
    fun loadResultImage() {
        hideContent()
        binding.aiImg.isVisible = true
        binding.aiImg.setImageResource(R.mipmap.debug)

        binding.bigTvAction.text = resources.getString(R.string.ai_text17)

        binding.close.isVisible = true
        binding.close.setOnClickListener(AiFragmentClickListener(this, 1))
        binding.btnTry.setOnClickListener(AiFragmentClickListener(this, 2))

        Glide.with(this).asBitmap()
            .load(userInfo.url)
            .into(TargetCallback(this, 0))
    }

    companion object {
        @JvmStatic
        fun showGeneratedImage(client: AiFragment, bitmap: Bitmap) {
            client.binding.bigTvAction.isVisible = true
            client.binding.reportAi.isVisible = true
            client.binding.aiImg.setImageBitmap(bitmap)
            client.binding.reportAi.setOnClickListener(AiBitmapClickListener(client, bitmap, 0))
            client.binding.close.setOnClickListener(AiFragmentClickListener(client, 5))
            client.binding.bigTvAction.setOnClickListener(AiBitmapClickListener(client, bitmap, 1))
        }

        @JvmStatic
        fun setLoadingVisible(customView: View, isShow: Boolean) {
            customView.findViewById<View>(R.id.textView1).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            customView.findViewById<View>(R.id.textView2).visibility = if (isShow) View.INVISIBLE else View.VISIBLE
            customView.findViewById<View>(R.id.textView3).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        }
    }
}
