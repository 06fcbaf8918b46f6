/*
 * Shows a list of wallpapers for one search source or category, taking the type, list key,
 * category key and title from the launching intent. It sets the title, wires the back button and
 * hosts a WallpaperListFragment that is configured only through its arguments bundle. When a
 * category key is present it takes priority over the plain list key and turns on category mode.
 * The activity also logs an analytics event labelled with a name derived from the source type. The
 * bottom banner follows the remote searchSourceListBottom setting and the premium flag at
 * creation, and premium updates can later hide it.
 */
package com.prisanex.app.activity

import app.ads.AdShowHelper
import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import billing.BillingManager
import billing.PurchaseViewModel
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.prisanex.app.R
import com.prisanex.app.model.AdDetailsFormat
import com.prisanex.app.view.GradientTextView
import content.type.ContentType
import request.HttpRequest
import app.source.CategoryViewModelFactory
import app.source.SearchRepository
import app.wallpaper.ui.WallpaperListFragment
import viewmodel.ViewModelFactoryBuilder

class SearchSourceListActivity : BaseActivity() {
    /**
     * Holds the views bound in onCreate and must not be read before onCreate has assigned it.
     */
    lateinit var binding: HttpRequest
    /**
     * Keeps the source type code taken from EXTRA_TYPE, and stays at ContentType.NO_VALUE.type
     * when that extra is absent.
     */
    var sourceType: Int = ContentType.NO_VALUE.type
    /**
     * Keeps the list key taken from EXTRA_KEY, which reaches the fragment only when the intent
     * carries no category key.
     */
    var listKey: String? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and bind its views, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_search_source_list, null, false)
        val adBanner = ViewBindings.findChildViewById<AdSmallBannerView>(view, R.id.ad_banner)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_banner))
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.btn_back)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_back))
        val frameContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_fragment_content)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.frame_fragment_content))
        val titleView = ViewBindings.findChildViewById<GradientTextView>(view, R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        val root = view as ConstraintLayout
        binding = HttpRequest(root, adBanner, backButton, frameContent, titleView)
        setContentView(root)

        sourceType = intent.getIntExtra("EXTRA_TYPE", ContentType.NO_VALUE.type)
        listKey = intent.getStringExtra("EXTRA_KEY")
        val categoryKey = intent.getStringExtra("EXTRA_CATEGORY_KEY")
        var initialTitle = intent.getStringExtra("EXTRA_TITLE")
        // When the intent carries no explicit title, the title that ContentType gives for
        // sourceType is used instead.
        if (initialTitle == null) {
            initialTitle = ContentType.getTitle(this, sourceType)
        }

        // The screen finishes unless it has a non-blank title and at least one of the list key or
        // the category key.
        if (initialTitle.isBlank()) {
            finish()
        } else if (listKey.isNullOrEmpty() && categoryKey.isNullOrEmpty()) {
            finish()
        }

        (binding.title as GradientTextView).text = initialTitle

        val factory = CategoryViewModelFactory(application, 3)
        val repository = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[SearchRepository::class.java]

        (binding.backButton as ImageView).setOnClickListener {
            finish()
        }
        val listType = ContentType.fromType(sourceType)

        // Any non-null category key wins over listKey and sets is_category_mode; for example, key
        // "a" together with category "b" gives the fragment list_key "b" with category mode on.
        val finalKey = intent.getStringExtra("EXTRA_CATEGORY_KEY")
        val fragment = WallpaperListFragment()
            val args = Bundle()
            // list_type carries the name of the ContentType enum resolved from sourceType, not its
            // numeric code.
            args.putString("list_type", listType.name)
            if (finalKey != null) {
                args.putString("list_key", finalKey)
                args.putBoolean("is_category_mode", true)
            } else {
                args.putString("list_key", listKey)
            }
            fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment_content, fragment)
            .commit()

        // Maps the source type to an analytics label, and any type other than live wallpaper or
        // control, NO_VALUE included, is reported as "wallpaper".
        val typeName = when (sourceType) {
            ContentType.LIVE_WALLPAPER.type -> "live_wallpaper"
            ContentType.CONTROL.type -> "control"
            else -> "wallpaper"
        }
        Analytics.logEventWithParams(Bundle().apply {
            putString("type", typeName)
        }, "A_Search_SourceLA_onCreate")
        // Registering the banner as a lifecycle observer ties it to this activity's lifecycle
        // events.
        lifecycle.addObserver(binding.primary as AdSmallBannerView)

        val viewModel = ViewModelProvider(viewModelStore, ViewModelFactoryBuilder(1), defaultViewModelCreationExtras)[PurchaseViewModel::class.java]

        BillingManager.premium.observe(this) {
            // Hide the banner once the user turns premium
            if (BillingManager.isPremium) {
                (binding.primary as AdSmallBannerView).setVisibility(View.GONE)
            }
        }
        // The banner is made visible only when searchSourceListBottom is enabled and the user is
        // not premium, and it is hidden in every other case.
        val searchSourceListBottom = AdShowHelper.getConfigInstance().getAdSwitch(false).userModel.adBanner.searchSourceListBottom
        if (AdDetailsFormat.isAdEnabled(searchSourceListBottom)
            &&
            (!BillingManager.isPremium)) {
            (binding.primary as AdSmallBannerView).setVisibility(View.VISIBLE)
            (binding.primary as AdSmallBannerView).setCollapsible(AdDetailsFormat.isCollapsible(searchSourceListBottom))
        } else {

            (binding.primary as AdSmallBannerView).setVisibility(View.GONE)
        }
    }
}
