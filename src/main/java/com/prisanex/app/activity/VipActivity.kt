/*
 * Builds a subscription screen that offers a monthly plan and a yearly plan, and shows their
 * prices. onCreate inflates the layout, checks that each required view exists, and wraps the views
 * it keeps in a CreativeController stored in binding. It then gets a PurchaseViewModel and
 * attaches a VipClickListener to each control, each with its own index. Next it builds a series of
 * price flows for the "sub_yearly" and "sub_weekly" entries, passes each to i0_2.a, and observes
 * some of the results through indexed VipResultCallback instances. The price fields read by
 * updateMonthlyPrice and updateYearlyPrice are public vars, and the activity never sets them
 * itself.
 */
package com.prisanex.app.activity

import analytics.Analytics
import app.wallpaper.ui.FunctionObserver
import pricing.ProductFlow
import app.settings.state.CreativeController
import app.ui2.VipClickListener
import app.ui2.VipResultCallback
import billing.BillingManager
import billing.GracePriceFallback
import billing.IntroPriceFallback
import billing.LazyPriceFallback
import billing.PromoPriceFallback
import billing.PurchaseViewModel
import billing.TrialPriceFallback
import flow.DefaultPriceFlow
import flow.PriceFlow
import viewmodel.ViewModelFactoryBuilder
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.i0_2
import com.facebook.appevents.g_2
import com.monti.lib.pag.PagAnimationView
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R

/**
 * Extends BaseNoAdActivity, and the overridden onCreate calls the superclass before doing any work
 * of its own.
 */
class VipActivity: BaseNoAdActivity() {

    /**
     * Assigned once in onCreate, before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CreativeController
    lateinit var model: PurchaseViewModel
    /**
     * Shown in front of the price. An empty value makes both price methods use their fixed
     * defaults.
     */
    var currencySymbol = "$"
    /**
     * Price in millionths of a currency unit; 0 means no price is known yet and selects the
     * default text.
     */
    var yearlyPriceMicros = 0L
    var monthlyPriceMicros = 0L
    /**
     * Holds the "fromWhere" intent extra, or an empty string if there are no extras or no such
     * key; it is sent as "from" in the analytics event.
     */
    lateinit var fromWhere: String

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Compares by reference, so only the two plan layouts in binding count. Any other layout
     * clears the selection from both plans and hides both check marks.
     */
    fun selectPlan(plan: ConstraintLayout) {
        val isMonthly = plan == binding.monthlyPlan
        val isYearly = plan == binding.yearlyPlan
        binding.monthlyPlan.isSelected = isMonthly
        binding.yearlyPlan.isSelected = isYearly
        binding.monthlyCheck.visibility = if (isMonthly) View.VISIBLE else View.GONE
        binding.yearlyCheck.visibility = if (isYearly) View.VISIBLE else View.GONE
    }

    /**
     * Example: a symbol of "€" with monthlyPriceMicros 4990000 divides to 4.99, formats it with
     * g_2.j0, and shows "€ " followed by that result. An empty symbol or 0 micros shows "$ " with
     * 2.99 formatted the same way.
     */
    fun updateMonthlyPrice() {
        val priceString = if (currencySymbol.isEmpty() || monthlyPriceMicros == 0L) {
            "$ ${g_2.j0(2.99 / 1)}"
        } else {
            "$currencySymbol ${g_2.j0(monthlyPriceMicros / 1E6)}" 
        }
        binding.monthlyPriceText.text = priceString
    }

    /**
     * Same as updateMonthlyPrice but for the yearly fields; the default used with an empty symbol
     * or 0 micros is 29.99.
     */
    fun updateYearlyPrice() {
        val priceString = if (currencySymbol.isEmpty() || yearlyPriceMicros == 0L) {
            "$ ${g_2.j0(29.99 / 1)}"
        } else {
            "$currencySymbol ${g_2.j0(yearlyPriceMicros / 1E6)}" 
        }
        binding.yearlyPriceText.text = priceString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        fromWhere = intent.extras?.getString("fromWhere") ?: ""

        val inflater = layoutInflater
        // Inflates with no parent, so the views are detached until setContentView attaches root.
        val root = inflater.inflate(R.layout.activity_vip, null, false)

        // Every view below must be in the layout; the first missing one is reported
        fun <T : View> findRequiredView(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Some views are looked up only so that their absence fails fast with the resource name in
        // the message; their return values are discarded.
        findRequiredView<PagAnimationView>(R.id.ad_animate)
        findRequiredView<PagAnimationView>(R.id.animate)
        val closeButton = findRequiredView<ImageView>(R.id.back)
        val subscribeButton = findRequiredView<GradientBackgroundTextView>(R.id.btn_continue)
        findRequiredView<ImageView>(R.id.budge_best)
        findRequiredView<ImageView>(R.id.iv_monthly)
        findRequiredView<ImageView>(R.id.iv_yearly)
        val hintText = findRequiredView<TextView>(R.id.pp)
        val monthlyCheck = findRequiredView<View>(R.id.select_monthly)
        val yearlyCheck = findRequiredView<View>(R.id.select_yearly)
        findRequiredView<TextView>(R.id.text_title)
        findRequiredView<ImageView>(R.id.top_title)
        val cancelText = findRequiredView<TextView>(R.id.tou)
        findRequiredView<TextView>(R.id.tv_cancel_text)
        findRequiredView<TextView>(R.id.tv_monthly_title)
        val titleText = findRequiredView<TextView>(R.id.tv_monthly_value)
        findRequiredView<TextView>(R.id.tv_yearly_title)
        val termsText = findRequiredView<TextView>(R.id.tv_yearly_value)
        val monthlyPlan = findRequiredView<ConstraintLayout>(R.id.vip_monthly)
        val yearlyPlan = findRequiredView<ConstraintLayout>(R.id.vip_yearly)
        
        // The cast needs the layout's root element to be a ConstraintLayout, otherwise
        // ClassCastException is thrown here. The arguments are passed in the constructor's order,
        // so reordering them would wire the wrong views.
        binding = CreativeController(
            root as ConstraintLayout,
            closeButton,
            subscribeButton,
            hintText,
            monthlyCheck,
            yearlyCheck,
            cancelText,
            titleText,
            termsText,
            monthlyPlan,
            yearlyPlan
        )
        // Runs after binding is assigned, so binding is set before the views are attached.
        setContentView(root)
        
        // Initialize ViewModel
        val factory = ViewModelFactoryBuilder(1)
        // Going through viewModelStore means the same PurchaseViewModel is returned again for this
        // activity while its store is kept, such as across a configuration change, instead of a
        // new one being built.
        val viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(PurchaseViewModel::class.java)
        model = viewModel
        
        // Set up click listeners
        binding.monthlyPlan.setOnClickListener(VipClickListener(this, 0))
        // A View holds only one click listener, so this index-1 listener replaces the index-0 one
        // on monthlyPlan.
        binding.monthlyPlan.setOnClickListener(VipClickListener(this, 1))
        binding.yearlyPlan.setOnClickListener(VipClickListener(this, 2))
        // Runs the monthly listener at once, so the starting selection takes the same path as a
        // tap.
        binding.monthlyPlan.callOnClick()
        // Assigning flags replaces every paint flag the text view had, rather than adding to them.
        binding.termsText.paint.flags = 8
        binding.privacyText.paint.flags = 8
        binding.termsText.setOnClickListener(VipClickListener(this, 3))
        binding.privacyText.setOnClickListener(VipClickListener(this, 4))
        binding.subscribeButton.setOnClickListener(VipClickListener(this, 5))
        binding.closeButton.setOnClickListener(VipClickListener(this, 6))
        
        // Set up observers
        BillingManager.premium.observe(this, FunctionObserver(8, VipResultCallback(this, 0)))
        
        run {
            // When billingDataSource is null, a DefaultPriceFlow over a fallback object is used
            // instead. Otherwise the "sub_yearly" entry must exist in skuDetails, or the !! throws
            // NullPointerException.
            val skuDetails: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 5)
            } ?: DefaultPriceFlow(LazyPriceFallback(2, null))

            // The return value is not kept here. Among the yearly blocks, only the results taken
            // from codes 1 and 4 are later observed.
            i0_2.a(skuDetails)
        }
        
        run {
            val yearlyPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 2)
            } ?: DefaultPriceFlow(IntroPriceFallback(2, null))

            i0_2.a(yearlyPrice)
        }
        
        run {
            val yearWeeklyPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 3)
            } ?: DefaultPriceFlow(TrialPriceFallback(2, null))

            i0_2.a(yearWeeklyPrice)
        }
        
        // run returns the value of i0_2.a, so weekPrice is the flow built from code 1, or from
        // PromoPriceFallback; it is observed below.
        val weekPrice = run {
            val weeklyIntroPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 1)
            } ?: DefaultPriceFlow(PromoPriceFallback(2, null))

            i0_2.a(weeklyIntroPrice)
        }
        
        run {
            val graceYearlyPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 4)
            } ?: DefaultPriceFlow(GracePriceFallback(2, null))

            i0_2.a(graceYearlyPrice)
        }
        // Observed with this activity as lifecycle owner, with callback index 1. Indexes 2 to 4
        // follow for the other observed flows.
        weekPrice.observe(this, FunctionObserver(8, VipResultCallback(this, 1)))
        
        run {
            val weeklyTrialPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 5)
            } ?: DefaultPriceFlow(LazyPriceFallback(2, null))

            i0_2.a(weeklyTrialPrice)
        }
        
        run {
            val yearlyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 2)
            } ?: DefaultPriceFlow(IntroPriceFallback(2, null))

            i0_2.a(yearlyPriceDisplay)
        }
        
        run {
            val yearWeeklyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 3)
            } ?: DefaultPriceFlow(TrialPriceFallback(2, null))

            i0_2.a(yearWeeklyPriceDisplay)
        }
        
        run {
            val weeklyIntroPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 1)
            } ?: DefaultPriceFlow(PromoPriceFallback(2, null))

            i0_2.a(weeklyIntroPriceDisplay)
        }
        
        run {
            val graceYearlyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_yearly"]!!, 4)
            } ?: DefaultPriceFlow(GracePriceFallback(2, null))

            val introWeekPrice = i0_2.a(graceYearlyPriceDisplay)
            // The result from code 4, or from GracePriceFallback, for "sub_yearly" is observed
            // with callback index 2.
            introWeekPrice.observe(this, FunctionObserver(8, VipResultCallback(this, 2)))
        }
        
        run {
            // The same set of codes and fallbacks is repeated for "sub_weekly"; a missing key in a
            // non-null data source throws at the !!.
            val weeklyYearlyPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 5)
            } ?: DefaultPriceFlow(LazyPriceFallback(2, null))

            i0_2.a(weeklyYearlyPrice)
        }
        
        run {
            val monthlyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 2)
            } ?: DefaultPriceFlow(IntroPriceFallback(2, null))

            i0_2.a(monthlyPriceDisplay)
        }
        
        run {
            val yearWeeklyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 3)
            } ?: DefaultPriceFlow(TrialPriceFallback(2, null))

            i0_2.a(yearWeeklyPriceDisplay)
        }
        
        val promoPrice = run {
            val promoWeeklyPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 1)
            } ?: DefaultPriceFlow(PromoPriceFallback(2, null))

            i0_2.a(promoWeeklyPrice)
        }
        
        run {
            val graceWeeklyPrice: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 4)
            } ?: DefaultPriceFlow(GracePriceFallback(2, null))

            i0_2.a(graceWeeklyPrice)
        }
        // The flow for "sub_weekly" built from code 1, or from PromoPriceFallback, is observed
        // with callback index 3.
        promoPrice.observe(this, FunctionObserver(8, VipResultCallback(this, 3)))
        
        run {
            val weeklyYearlyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 5)
            } ?: DefaultPriceFlow(LazyPriceFallback(2, null))

            i0_2.a(weeklyYearlyPriceDisplay)
        }
        
        run {
            val monthlyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 2)
            } ?: DefaultPriceFlow(IntroPriceFallback(2, null))

            i0_2.a(monthlyPriceDisplay)
        }
        
        run {
            val yearWeeklyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 3)
            } ?: DefaultPriceFlow(TrialPriceFallback(2, null))

            i0_2.a(yearWeeklyPriceDisplay)
        }
        
        run {
            val promoWeeklyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 1)
            } ?: DefaultPriceFlow(PromoPriceFallback(2, null))

            i0_2.a(promoWeeklyPriceDisplay)
        }
        
        run {
            val graceWeeklyPriceDisplay: PriceFlow = BillingManager.billingDataSource?.let { source ->
                ProductFlow(source.skuDetails["sub_weekly"]!!, 4)
            } ?: DefaultPriceFlow(GracePriceFallback(2, null))

            val weekPriceDisplay = i0_2.a(graceWeeklyPriceDisplay)
            // The flow for "sub_weekly" built from code 4, or from GracePriceFallback, is observed
            // with callback index 4. Callback index 5 is reserved for the view model's messages.
            weekPriceDisplay.observe(this, FunctionObserver(8, VipResultCallback(this, 4)))
        }
        
        // Observe the view model
        model.messages.observe(this, FunctionObserver(8, VipResultCallback(this, 5)))
        
        val eventBundle = Bundle()
        eventBundle.putString("from", fromWhere)
        // Logged at the end of onCreate, after every listener and observer is attached, with
        // fromWhere under the "from" key; it is an empty string when no extra was passed.
        Analytics.logEvent(eventBundle, "A_VipA_onCreate")
    }

}
