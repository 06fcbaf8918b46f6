/*
 * Runs a three-page onboarding guide in a ViewPager2. onCreate inflates the layout, checks that
 * every required view exists, stores the views in the binding, fetches the purchase view model,
 * watches the premium state, and wires the pager adapter, a page-change callback and the next
 * button before drawing the first page. showPage restyles shared views for pages 0 to 2. It
 * switches between the language background and the title/subtitle, sets the button text, widens
 * the active indicator to 23dp and paints it with a five-color gradient, and makes the other two
 * 10dp wide and plain white. loadPageBottomAd decides once per onCreate whether the bottom banner
 * is shown.
 */
package com.prisanex.app.activity

import actions.ActionClickListener
import app.ads.RemoteConfigManager
import app.configsearch.DispatchLambda
import app.control.GuidePagerAdapter
import app.wallpaper.ui.ObserverAdapter
import app.wallpaper.ui.PageChangeListener
import billing.BillingManager
import billing.PurchaseViewModel
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.facebook.applinks.a_2
import com.elbelix.plugin.views.GradientBackgroundView
import com.prisanex.app.R
import com.prisanex.app.model.AdDetailsFormat
import com.prisanex.app.view.GradientTextView
import databinding.ActivityGuideBinding
import viewmodel.ViewModelFactoryBuilder

class GuideActivity : BaseActivity() {
    /**
     * Starts at START_PAGE and is updated by showPage to the page it handled; a page outside 0 to
     * 2 leaves it unchanged.
     */
    private var currentPage = START_PAGE
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityGuideBinding
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private lateinit var onPageChangeCallback: PageChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no parent given, the root's own layout_ attributes are not applied at inflation;
        // setContentView attaches the root later.
        val root = layoutInflater.inflate(R.layout.activity_guide, null, false)
        // Every view of the layout is required; a missing one is reported by its resource name
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }
        val adBanner = ViewBindings.findChildViewById(root, R.id.ad_banner) as AdNewMediumBannerView?
            ?: throw missingView(R.id.ad_banner)
        val bgLanguage = ViewBindings.findChildViewById(root, R.id.bg_language) as ImageView?
            ?: throw missingView(R.id.bg_language)
        val nextButton = ViewBindings.findChildViewById(root, R.id.btn_next) as TextView?
            ?: throw missingView(R.id.btn_next)
        val firstIndicator = ViewBindings.findChildViewById(root, R.id.indicator_first) as GradientBackgroundView?
            ?: throw missingView(R.id.indicator_first)
        val secondIndicator = ViewBindings.findChildViewById(root, R.id.indicator_second) as GradientBackgroundView?
            ?: throw missingView(R.id.indicator_second)
        val thirdIndicator = ViewBindings.findChildViewById(root, R.id.indicator_third) as GradientBackgroundView?
            ?: throw missingView(R.id.indicator_third)
        val subTitle = ViewBindings.findChildViewById(root, R.id.sub_title) as TextView?
            ?: throw missingView(R.id.sub_title)
        val titleView = ViewBindings.findChildViewById(root, R.id.title) as GradientTextView?
            ?: throw missingView(R.id.title)
        val viewPager = ViewBindings.findChildViewById(root, R.id.view_pager) as ViewPager2?
            ?: throw missingView(R.id.view_pager)
        // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
        val layout = root as ConstraintLayout
        // The binding's field names differ from the views they hold: view is the ad banner, lock
        // is the next button, listeners, cache and pending are the first, second and third
        // indicators, and runnable is the pager. The rest of this class relies on this mapping.
        binding = ActivityGuideBinding()
        binding.view = adBanner
        binding.bgLanguage = bgLanguage
        binding.lock = nextButton
        binding.listeners = firstIndicator
        binding.cache = secondIndicator
        binding.pending = thirdIndicator
        binding.subTitle = subTitle
        binding.title = titleView
        binding.runnable = viewPager
        setContentView(layout)
        // The banner is registered to receive this activity's lifecycle events, after the content
        // view is set.
        lifecycle.addObserver(binding.view)

        // Obtain the purchase view model under the provider's default key
        val factory = ViewModelFactoryBuilder(1)
        val provider = a_2(viewModelStore, factory, defaultViewModelCreationExtras)
        val modelClass = PurchaseViewModel::class
        // qualifiedName is null only for local and anonymous classes, which cannot be keyed this
        // way.
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        provider.U(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName")
        // The observer is bound to this activity as its lifecycle owner.
        BillingManager.premium.observe(this, ObserverAdapter(4, DispatchLambda(this, 26)))

        // The adapter is attached before the callback is registered and before the first page is
        // drawn.
        binding.runnable.adapter = GuidePagerAdapter(this)
        onPageChangeCallback = PageChangeListener(this, 6)

        binding.runnable.registerOnPageChangeCallback(onPageChangeCallback)
        binding.lock.setOnClickListener(ActionClickListener(this, 8))
        // On creation currentPage is still START_PAGE, so page 0 is drawn first.
        showPage(currentPage)
        loadPageBottomAd()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The callback is removed from the same pager it was added to in onCreate.
        binding.runnable.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    fun showPage(page: Int) {
        // Stops and colors pair by index: five stops for five colors. The white pair has two stops
        // with identical colors, so an inactive indicator looks solid white.
        val gradientStops = floatArrayOf(0f, 0.3f, 0.55f, 0.8f, 1f)
        val gradientColors = intArrayOf(
            Color.parseColor("#00FFE7"),
            Color.parseColor("#86D5FF"),
            Color.parseColor("#B090FF"),
            Color.parseColor("#E982BA"),
            Color.parseColor("#FF8A20"),
        )
        val whiteColors = intArrayOf(
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#FFFFFF")
        )
        val whiteStops = floatArrayOf(0f, 1f)

        // The when has no else branch, so any page other than 0, 1 or 2 changes nothing.
        when (page) {
            0 -> {
                currentPage = START_PAGE
                // The title and subtitle texts are not set on page 0; they keep any earlier text
                // but are hidden.
                binding.bgLanguage.visibility = View.VISIBLE
                binding.title.visibility = View.GONE
                binding.subTitle.visibility = View.GONE

                binding.lock.text = getString(R.string.guide_button_next)
                // applyDimension converts dp to pixels and toInt truncates. For example, 23dp at
                // density 2.625 is 60.375, which becomes 60px. Reassigning layoutParams, instead
                // of only mutating them, makes the view request a new layout so the width change
                // shows.
                binding.listeners.layoutParams = binding.listeners.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        23f,
                        resources.displayMetrics
                    ).toInt()
                }
                binding.cache.layoutParams = binding.cache.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).toInt()
                }
                binding.pending.layoutParams = binding.pending.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).toInt()
                }

                // Only the active indicator gets the gradient; the other two get the white pair.
                binding.listeners.setGradientStops(gradientStops, gradientColors)
                binding.cache.setGradientStops(whiteStops, whiteColors)
                binding.pending.setGradientStops(whiteStops, whiteColors)

            }

            // Page 1 uses the same pattern with the second indicator active and its own title and
            // description.
            1 -> {
                currentPage = 1
                binding.bgLanguage.visibility = View.GONE
                binding.title.visibility = View.VISIBLE
                binding.subTitle.visibility = View.VISIBLE

                binding.title.text = getString(R.string.guide_page2_title)
                binding.subTitle.text = getString(R.string.guide_page2_description)
                binding.lock.text = getString(R.string.guide_button_next)

                binding.listeners.layoutParams = binding.listeners.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).toInt()
                }
                binding.cache.layoutParams = binding.cache.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        23f,
                        resources.displayMetrics
                    ).toInt()
                }
                binding.pending.layoutParams = binding.pending.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).toInt()
                }

                binding.listeners.setGradientStops(whiteStops, whiteColors)
                binding.cache.setGradientStops(gradientStops, gradientColors)
                binding.pending.setGradientStops(whiteStops, whiteColors)
            }

            // Page 2 is the last page, so the button shows the try_now text instead of next.
            2 -> {
                currentPage = 2
                binding.bgLanguage.visibility = View.GONE
                binding.title.visibility = View.VISIBLE
                binding.subTitle.visibility = View.VISIBLE

                binding.title.text = getString(R.string.guide_page3_title)
                binding.subTitle.text = getString(R.string.guide_page3_description)
                // All three branches set every indicator's width and gradient, so each page
                // renders the same whatever page came before.
                binding.lock.text = getString(R.string.try_now)

                binding.listeners.layoutParams = binding.listeners.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).toInt()
                }
                binding.cache.layoutParams = binding.cache.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        resources.displayMetrics
                    ).toInt()
                }
                binding.pending.layoutParams = binding.pending.layoutParams.apply {
                    width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        23f,
                        resources.displayMetrics
                    ).toInt()
                }

                binding.listeners.setGradientStops(whiteStops, whiteColors)
                binding.cache.setGradientStops(whiteStops, whiteColors)
                binding.pending.setGradientStops(gradientStops, gradientColors)
            }
        }
    }

    private fun loadPageBottomAd() {
        val guidePageBottom = RemoteConfigManager.getInstance()
            .getAdSwitch(false)
            .userModel.adNative.guidePageBottom
        // The remote-config value for the guide page's bottom slot decides whether that ad is
        // enabled.
        val shouldShowAd = AdDetailsFormat.isAdEnabled(guidePageBottom)

        // Both conditions must hold, so a premium user never sees the banner whatever the config
        // says.
        if (shouldShowAd && !BillingManager.isPremium) {
            // The banner is made visible before refreshAd is asked to load content.
            binding.view.visibility = View.VISIBLE
            binding.view.refreshAd()
        } else {
            binding.view.visibility = View.GONE
            // The cast throws if the subtitle's layout params are not MarginLayoutParams.
            val params = binding.subTitle.layoutParams as ViewGroup.MarginLayoutParams
            // This adds a 60dp bottom margin under the subtitle when the banner is hidden; for
            // example, at density 3.0 it is 180px.
            params.bottomMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    60f,
                    resources.displayMetrics
                ).toInt()
            // The params are reassigned so that the margin change is laid out.
            binding.subTitle.layoutParams = params
        }
    }

    companion object {
        /**
         * The index of the first guide page, used both to set currentPage and to draw the first
         * page.
         */
        private const val START_PAGE = 0
    }
}
