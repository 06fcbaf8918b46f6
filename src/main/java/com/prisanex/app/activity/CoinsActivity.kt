/*
 * Runs the coin-earning screen, where coins come from a rewarded or interstitial ad, a share
 * action capped at three uses, a daily bonus, or buying a 1000 or 2800 coin pack. onCreate
 * inflates the layout by hand, builds the binding from the looked-up views, and wires every button
 * to a numbered CoinsActivityClickListener. It then subscribes numbered CoinsActivityCallback
 * handlers to the rewards store, today's bonus row, the billing product flows, SKU details,
 * billing messages and premium status. The rewardPending and needsRefresh flags carry state
 * between the ad, back-press and resume paths. The share limit lives in the companion's
 * shareEnabled and in SharedPreferences.
 */
package com.prisanex.app.activity

import rewards.PendingAction
import ads.AdMediation
import analytics.Analytics
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import billing.BillingManager
import billing.GracePriceFallback
import billing.IntroPriceFallback
import billing.LazyPriceFallback
import billing.PromoPriceFallback
import billing.PurchaseViewModel
import billing.TrialPriceFallback
import app.ui2.CoinsActivityCallback
import app.ui2.CoinsActivityClickListener
import app.ui2.CoinsCallback
import app.ui2.CoinsProviderFactory
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.moloco.sdk.service_locator.i_2
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.view.GradientTextView
import dao.RewardsQuery
import com.prisanex.app.db.entity.RewardsEntity
import app.di.AppComponent
import databinding.ActivityCoinsBinding
import app.control.CounterDialogFragment
import app.control.GradientDialogFragment
import factories.ViewModelFactoryBuilder
import flows.ProductFlow
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.wallpaper.ui.FunctionObserver
import playback.PlaybackCallback
import app.rewards.RewardsManager
import app.rewards.TimedBonusCoinsGrant
import app.ads.AdListenerAdapter
import utils.SpUtils
import app.source.CategoryViewModelFactory
import app.source.RewardsViewModel

class CoinsActivity : BaseActivity() {
    lateinit var binding: ActivityCoinsBinding
    lateinit var viewModel: RewardsViewModel
    lateinit var billModel: PurchaseViewModel
    /**
     * When true, the next onResume clears it, launches TimedBonusCoinsGrant with rewardAmount and
     * shows a toast; clearing it first means each setting yields one grant.
     */
    var needsRefresh = false
    /**
     * Set when an ad attempt starts or the back-press dialog is shown; while it is true,
     * onBackPressed skips the dialog and closes normally.
     */
    var rewardPending = false
    /**
     * Taken from the "from" intent extra, with "main" used when that extra is null or empty, and
     * sent as the "from" analytics parameter.
     */
    var fromSource: String? = null
    var firstLoad = true
    var firstRefresh = true
    // The coin packs can be bought (their product details arrived): 1000 and 2800 coins.
    var enabledFlag = false
    var visibleFlag = false
    /**
     * Constant true, returned by isImmersive.
     */
    private val isEdgeToEdge = true
    /**
     * Five stops paired one-to-one with the five gradientColors; both arrays must keep the same
     * length, because the badges receive them together.
     */
    val gradientStops = floatArrayOf(0f, 0.3f, 0.55f, 0.8f, 1f)
    /**
     * All five colours share the same low alpha byte, so the badges get only a faint tint.
     */
    val gradientColors = intArrayOf(
        Color.parseColor("#1A00FFE7"), Color.parseColor("#1A86D5FF"),
        Color.parseColor("#1AB090FF"), Color.parseColor("#1AE982BA"), Color.parseColor("#1AFF8A20")
    )
    override fun isImmersive(): Boolean = isEdgeToEdge

    /**
     * Evaluated once, on first access; getBonusCoins casts the result to Number, so a non-numeric
     * value would throw ClassCastException there.
     */
    private val bonusCoins by lazy(i_2(29))

    /**
     * Read once in onCreate to label the daily button as "+ N".
     */
    val dailyCoins by lazy(CoinsProviderFactory(0))

    /**
     * Used both for the share button label and, in onResume, as the amount granted and shown in
     * the toast.
     */
    private val rewardAmount by lazy(CoinsProviderFactory(1))

    fun getBonusCoins(): Int = (bonusCoins as Number).toInt()

    /**
     * Only the daily pair is updated: it is shown or hidden according to whether dailyCoinsButton
     * is currently enabled.
     */
    fun refreshRewardViews() {
        setViewPairVisibility(binding.dailyCoinsButton, binding.dailyCoinsBadge)
    }

    /**
     * Reads the stored share count, adds one when afterShare is true, writes it back and shows 3
     * minus the count as the remaining uses. Example: stored 2 with afterShare true gives 3, so
     * remaining is 0 and the share pair is hidden; stored 0 with afterShare false shows "3". When
     * shareEnabled is already false, no preference is read or written.
     */
    fun updateShareState(afterShare: Boolean) {
        if (!shareEnabled) {
            binding.shareButton.isEnabled = false
            setViewPairVisibility(binding.shareButton, binding.shareBadge)
            binding.shareCountText.visibility = View.GONE
        } else {
            var shareCount = SpUtils.getIntPref(this, "PREF_ACTION_SHARE")
            if (afterShare) shareCount++
            SpUtils.putIntPref(this, shareCount, "PREF_ACTION_SHARE")
            val remaining = 3 - shareCount
            if (remaining <= 0) {
                // shareEnabled is a companion field, so once the limit is reached the share pair
                // stays hidden in later instances within the same process.
                shareEnabled = false
                binding.shareButton.isEnabled = false
                setViewPairVisibility(binding.shareButton, binding.shareBadge)
                binding.shareCountText.visibility = View.GONE
            } else {
                shareEnabled = true
                binding.shareButton.isEnabled = true
                binding.shareCountText.text = remaining.toString()
            }
        }
    }

    /**
     * Sets rewardPending and disables the button before checking the ads, so repeated taps cannot
     * start a second show. A rewarded ad is preferred, an interstitial is the fallback, and if
     * neither is loaded only the button is re-enabled.
     */
    fun showRewardAd(from: String?, isAgain: Boolean) {
        val adManager = AdMediation.get(this)
        rewardPending = true
        binding.adRewardButton.isEnabled = false

        when {
            adManager.rewardedManager.isLoaded() -> {
                val callback = CoinsCallback(this, from, isAgain)
                val bundle = Bundle()
                bundle.putString("from", from)
                // Logged before show is called, so the event counts attempts rather than completed
                // views.
                Analytics.logEvent(bundle, "A_AdReward_ShouldShow")

                AdMediation.get(this).rewardedManager.show(
                    this,
                    AdListenerAdapter(0, callback, from)
                )
            }

            // The interstitial path receives PlaybackCallback built from the same from and isAgain
            // arguments as the rewarded path.
            adManager.interstitialManager.isLoaded() ->
                SpUtils.showInterstitialAdSimple(
                    this, from,
                    PlaybackCallback(this, from, isAgain)
                )

            else ->
                binding.adRewardButton.isEnabled = true
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Ad readiness is sampled once here
     * and passed both to showHint and to the PendingAction, so the two always agree even if an ad
     * loads later.
     */
    fun showCoinsDialog(coins: Int, ads: Int, source: String?) {
        val adManager = AdMediation.get(this)
        val ready = adManager.rewardedManager.isLoaded() || adManager.interstitialManager.isLoaded()
        CounterDialogFragment().apply {
            setCancelable(false)
            this.showHint = ready
            this.maxItems = coins
            this.maxPages = ads
            this.extraView = PendingAction(this@CoinsActivity, source, ready)
        }.show(supportFragmentManager, "coins")
    }

    /**
     * On the first back press with an ad loaded and no reward pending, the activity shows a
     * cancelable dialog instead of closing and sets rewardPending. A second back press then
     * reaches super and closes the activity; if no ad is loaded, the activity closes at once.
     */
    override fun onBackPressed() {
        if (!rewardPending) {
            if (AdMediation.get(this).rewardedManager.isLoaded() || AdMediation.get(this).interstitialManager.isLoaded()) {
                rewardPending = true
                GradientDialogFragment().apply {
                    setCancelable(true)
                    requestManager = com.bumptech.glide.f_2(this@CoinsActivity, 20)
                }.show(supportFragmentManager, "coins")
                Analytics.logEvent("A_CoinsA_Remain_show")
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * The order matters: the binding must exist before any binding access, and updateShareState
     * and the observers run only after the labels and listeners are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null root, so the layout's root params are not applied from a parent;
        // the root is later cast to ConstraintLayout for the binding.
        val view = layoutInflater.inflate(R.layout.activity_coins, null, false)

        // Every required view lookup funnels through here, and the error names the missing
        // resource. The Nothing return type lets it sit on the right of the elvis operator.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val abtnWatch =
            view.findViewById<Button>(R.id.btn_watch) ?: missingView(R.id.btn_watch)

        val abtnWatchSecond = view.findViewById<Button>(R.id.btn_buy_2800) ?: missingView(R.id.btn_buy_2800)
        val adChargeDesc = view.findViewById<GradientBackgroundTextView>(R.id.btn_watch2)
            ?: missingView(R.id.btn_watch2)
        val btnHuaFei =
            view.findViewById<GradientBackgroundTextView>(R.id.btn_share_hua_fei)
                ?: missingView(R.id.btn_share_hua_fei)
        val viewMoreCoins =
            view.findViewById<GradientBackgroundTextView>(R.id.btn_moreCoins)
                ?: missingView(R.id.btn_moreCoins)
        val topBannerView =
            view.findViewById<AdNewMediumBannerView>(R.id.banner_view_top)
                ?: missingView(R.id.banner_view_top)
        val imgClose = view.findViewById<ImageView>(R.id.img_close) ?: missingView(R.id.img_close)
        val cvBg = view.findViewById<View>(R.id.cv_bg) ?: missingView(R.id.cv_bg)
        val curCoins =
            view.findViewById<TextView>(R.id.txt_cur_coins) ?: missingView(R.id.txt_cur_coins)
        val coinsIcon =
            view.findViewById<TextView>(R.id.txt_coins_icon) ?: missingView(R.id.txt_coins_icon)
        val title =
            view.findViewById<TextView>(R.id.tv_title) ?: missingView(R.id.tv_title)

        val shareReward =
            view.findViewById<GradientBackgroundTextView>(R.id.btn_share) ?: missingView(R.id.btn_share)
        val icCoin =
            view.findViewById<ImageView>(R.id.ic_coin) ?: missingView(R.id.ic_coin)
        val infoHint =
            view.findViewById<GradientTextView>(R.id.tv_coins_price) ?: missingView(R.id.tv_coins_price)

        val adDesc =
            view.findViewById<GradientBackgroundTextView>(R.id.btn_ad_desc) ?: missingView(R.id.btn_ad_desc)
        val giftReward =
            view.findViewById<TextView>(R.id.btn_double_share) ?: missingView(R.id.btn_double_share)
        val priceTag =
            view.findViewById<TextView>(R.id.btn_coins_price) ?: missingView(R.id.btn_coins_price)

        val btnCoinAdddd =
            view.findViewById<GradientBackgroundTextView>(R.id.btn_coinAdddd) ?: missingView(R.id.btn_coinAdddd)
        binding = ActivityCoinsBinding(
            view as ConstraintLayout,
            abtnWatch,
            abtnWatchSecond,
            adChargeDesc,
            btnHuaFei,
            viewMoreCoins,
            topBannerView,
            imgClose,
            cvBg,
            title,
            shareReward,
            adDesc,
            giftReward,
            btnCoinAdddd
        )
        setContentView(view)

        // Both view models are obtained from ViewModelProvider with this activity as the owner.
        viewModel = ViewModelProvider(
            this,
            CategoryViewModelFactory(application, 1)
        ).get(RewardsViewModel::class.java)

        billModel = ViewModelProvider(
            this,
            ViewModelFactoryBuilder(1)
        ).get(PurchaseViewModel::class.java)

        // Move the close button down by at least 24dp, or by the status bar height if that is larger
        val cvParams = binding.imgClose.layoutParams as ViewGroup.MarginLayoutParams
        val baseTopMargin = cvParams.topMargin
        val extraMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        // Resolves the platform's status-bar height dimension; if it is absent the identifier is 0
        // and the height counts as 0. Example: 24dp at density 3 is 72px, so a 63px status bar
        // adds 72, while a 96px bar adds 96.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
        cvParams.topMargin = baseTopMargin + if (extraMargin < statusBarHeight) statusBarHeight else extraMargin
        binding.imgClose.layoutParams = cvParams

        // Each badge receives the same colour and stop arrays for both gradient arguments.
        binding.dailyCoinsBadge.setGradientColors(
            gradientColors, gradientStops, gradientColors, gradientStops
        )
        binding.adRewardBadge.setGradientColors(
            gradientColors, gradientStops, gradientColors, gradientStops
        )
        binding.shareBadge.setGradientColors(
            gradientColors, gradientStops, gradientColors, gradientStops
        )

        fromSource = intent.getStringExtra("from")
        if (fromSource.isNullOrEmpty()) fromSource = "main"

        val bundle = Bundle()
        bundle.putString("from", fromSource)
        Analytics.logEvent(bundle, "A_CoinsA_onCreate")
        // The banner is registered as a lifecycle observer before its first refreshAd.
        lifecycle.addObserver(binding.bannerView)
        binding.bannerView.refreshAd()

        RewardsManager.getStore().lazyStore.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 0))
        )

        // Labels are set from the lazy amounts, so each lazy value is first evaluated here.
        binding.adRewardButton.text = "+ " + getBonusCoins()
        binding.shareButton.text = "+ " + (rewardAmount as Number).toInt()
        binding.dailyCoinsButton.text = "+ " + (dailyCoins as Number).toInt()

        // The listeners differ only by the index passed; index 0 belongs to adRewardButton, and
        // the other indices follow the order written.
        binding.imgClose.setOnClickListener(CoinsActivityClickListener(this, 1))
        binding.primaryButton.setOnClickListener(CoinsActivityClickListener(this, 2))
        binding.secondaryButton.setOnClickListener(CoinsActivityClickListener(this, 3))
        binding.dailyCoinsButton.setOnClickListener(CoinsActivityClickListener(this, 4))
        binding.shareButton.setOnClickListener(CoinsActivityClickListener(this, 5))
        binding.adRewardButton.setOnClickListener(CoinsActivityClickListener(this, 0))

        // Called with false, which sets the initial share state without counting a share.
        updateShareState(false)

        val rewardsDao = AppComponent.getInstance().rewardsDao()
        // Today's date is formatted as yyyy-MM-dd using the device's default time zone. The
        // LiveData re-runs the "bonus" query whenever the rewards_data table is invalidated, so
        // the handler sees today's row after each write.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        rewardsDao.database.invalidationTracker
            .createLiveData(arrayOf("rewards_data"), RewardsQuery<RewardsEntity?>("bonus", 0, today, 0))
            .observe(
                this,
                FunctionObserver(3, CoinsActivityCallback(this, 1))
            )

        // Five flows are built for the 1000 pack, one per ProductFlow mode (5, 2, 3, 1 and 4),
        // each with its own fallback when billingDataSource is null. Only the mode-3 LiveData is
        // observed. If the data source exists but has no "1000_coins" entry, the !! throws.
        val bm1000 = BillingManager.billingDataSource
        val s1000_1 = bm1000?.let { ProductFlow(it.skuDetails["1000_coins"]!!, 5) }
            ?: flow(LazyPriceFallback(2, null))
        s1000_1.asLiveData()
        val bm2 = BillingManager.billingDataSource
        val s1000_2 = bm2?.let { ProductFlow(it.skuDetails["1000_coins"]!!, 2) }
            ?: flow(PromoPriceFallback(2, null))
        s1000_2.asLiveData()
        val bm3 = BillingManager.billingDataSource
        val s1000_3 = bm3?.let { ProductFlow(it.skuDetails["1000_coins"]!!, 3) }
            ?: flow(TrialPriceFallback(2, null))
        val retention1000 = s1000_3.asLiveData()
        val bm4 = BillingManager.billingDataSource
        val s1000_4 = bm4?.let { ProductFlow(it.skuDetails["1000_coins"]!!, 1) }
            ?: flow(IntroPriceFallback(2, null))
        s1000_4.asLiveData()
        val bm5 = BillingManager.billingDataSource
        val s1000_5 = bm5?.let { ProductFlow(it.skuDetails["1000_coins"]!!, 4) }
            ?: flow(GracePriceFallback(2, null))
        s1000_5.asLiveData()
        retention1000.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 2))
        )

        // The same five-mode construction is repeated for the 2800 pack, and again only the mode-3
        // result is observed, by handler 3.
        val bm2800_1 = BillingManager.billingDataSource
        val s2800_1 = bm2800_1?.let { ProductFlow(it.skuDetails["2800_coins"]!!, 5) }
            ?: flow(LazyPriceFallback(2, null))
        s2800_1.asLiveData()
        val bm2800_2 = BillingManager.billingDataSource
        val s2800_2 = bm2800_2?.let { ProductFlow(it.skuDetails["2800_coins"]!!, 2) }
            ?: flow(PromoPriceFallback(2, null))
        s2800_2.asLiveData()
        val bm2800_3 = BillingManager.billingDataSource
        val s2800_3 = bm2800_3?.let { ProductFlow(it.skuDetails["2800_coins"]!!, 3) }
            ?: flow(TrialPriceFallback(2, null))
        val retention2800 = s2800_3.asLiveData()
        val bm2800_4 = BillingManager.billingDataSource
        val s2800_4 = bm2800_4?.let { ProductFlow(it.skuDetails["2800_coins"]!!, 1) }
            ?: flow(IntroPriceFallback(2, null))
        s2800_4.asLiveData()
        val bm2800_5 = BillingManager.billingDataSource
        val s2800_5 = bm2800_5?.let { ProductFlow(it.skuDetails["2800_coins"]!!, 4) }
            ?: flow(GracePriceFallback(2, null))
        s2800_5.asLiveData()
        retention2800.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 3))
        )

        // SKU details for each pack also come from the purchase view model and go to handlers 4
        // and 5.
        val freeLive = billModel.observeSkuDetails("1000_coins")
        freeLive.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 4))
        )

        val priceLive = billModel.observeSkuDetails("2800_coins")
        priceLive.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 5))
        )

        // Billing messages go to handler 6, and the premium state below goes to handler 7.
        val skuLive = billModel.messages
        skuLive.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 6))
        )

        val premiumLive = BillingManager.premium
        premiumLive.observe(
            this,
            FunctionObserver(3, CoinsActivityCallback(this, 7))
        )
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
            val amount = (rewardAmount as Number).toInt()
            // GlobalScope on Dispatchers.IO lets the grant keep running after this activity is
            // destroyed; the toast shows straight away and does not wait for the grant to finish.
            GlobalScope.launch(Dispatchers.IO, block = TimedBonusCoinsGrant(amount, null) as suspend CoroutineScope.() -> Unit)
            Toast.makeText(
                this,
                getString(R.string.txt_hint_coins2, (rewardAmount as Number).toInt()),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    companion object {
        /**
         * Static and shared by every CoinsActivity; it starts as true in each new process, and
         * only updateShareState changes it.
         */
        @JvmField
        var shareEnabled = true

        @JvmStatic
        fun setViewPairVisibility(
            buttonView: GradientBackgroundTextView,
            descriptionView: GradientBackgroundTextView
        ) {
            if (!buttonView.isEnabled) {
                buttonView.visibility = View.GONE
                descriptionView.visibility = View.GONE
            } else {
                buttonView.visibility = View.VISIBLE
                descriptionView.visibility = View.VISIBLE
            }
        }
    }
}
