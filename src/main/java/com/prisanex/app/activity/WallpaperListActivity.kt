package com.prisanex.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.adapter.CategoryPagerAdapter
import app.source.CategoryRepository
import app.source.CategoryViewModelFactory2
import app.ui2.WallpaperListClickListener
import app.ui2.WallpaperListLoadTask
import app.wallpaper.ui.VisibilityToggler
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.R
import com.prisanex.app.model.CategoryInfo
import com.prisanex.app.view.GradientTextView
import com.prisanex.app.view.ListNoDataView
import com.prisanex.app.view.NavigatePagerView
import content.type.ContentType
import dialog.DialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists still wallpapers as category tabs. The loading indicator shows first, then the pager and
 * tabs on success, or the no-data view on failure.
 */
class WallpaperListActivity : BaseAntiScreenshotActivity()  {

    lateinit var binding: DialogBinding
    lateinit var viewModel: CategoryRepository
    /**
     * This one type is passed to both the view model factory and the pager adapter, so both work
     * on the same content.
     */
    val wallpaperType = ContentType.STILL_WALLPAPER
    lateinit var pagerAdapter: CategoryPagerAdapter
    /**
     * Stays null until a load succeeds; a failed load leaves the previous value in place.
     */
    var wallpapers: List<CategoryInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_wallpaper_list, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        ViewBindings.findChildViewById(view, R.id.wallpaper_app_bar) as AppBarLayout? ?: throw missingView(R.id.wallpaper_app_bar)
        val navigatePager = ViewBindings.findChildViewById(view, R.id.wallpaper_navigate) as NavigatePagerView?
            ?: throw missingView(R.id.wallpaper_navigate)
        val noDataView = ViewBindings.findChildViewById(view, R.id.wallpaper_no_data) as ListNoDataView?
            ?: throw missingView(R.id.wallpaper_no_data)
        val loadingView = ViewBindings.findChildViewById(view, R.id.wallpaper_loading) as ImageView?
            ?: throw missingView(R.id.wallpaper_loading)
        val pager = ViewBindings.findChildViewById(view, R.id.wallpaper_pager) as ViewPager2?
            ?: throw missingView(R.id.wallpaper_pager)
        val tabLayout = ViewBindings.findChildViewById(view, R.id.wallpaper_tabs) as TabLayout?
            ?: throw missingView(R.id.wallpaper_tabs)
        ViewBindings.findChildViewById(view, R.id.install_title) as GradientTextView? ?: throw missingView(R.id.install_title)
        val toolbar = ViewBindings.findChildViewById(view, R.id.wallpaper_toolbar) as Toolbar?
            ?: throw missingView(R.id.wallpaper_toolbar)
        val layout = view as CoordinatorLayout
        val holder = DialogBinding()
        holder.first = navigatePager
        holder.second = noDataView
        holder.third = loadingView
        holder.fourth = pager
        holder.fifth = tabLayout
        holder.sixth = toolbar
        binding = holder
        setContentView(layout)
        (binding.sixth as Toolbar).setNavigationOnClickListener(WallpaperListClickListener(this,  DEFAULT_VALUE4))
        val factory = CategoryViewModelFactory2(application, wallpaperType)
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[CategoryRepository::class.java]
        // Must run after the view model is assigned, because the coroutine it starts calls it.
        initPagerAdapter()
        (binding.first as NavigatePagerView).setPager(binding.fourth as ViewPager2)
        (binding.second as ListNoDataView).setButtonOnClickListener(WallpaperListClickListener(this, 1))
        (binding.fifth as TabLayout).addOnTabSelectedListener(VisibilityToggler(3))
        // Animated loading indicator; the transformation is applied to both bitmaps and animated frames
        val transformation = CenterInside()
        Glide.with(this)
            .load("file:///android_asset/progress_loading.webp")
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .into(binding.third as ImageView)
    }

    /**
     * Resets to the loading state. Tabs are INVISIBLE rather than GONE, so they keep their space.
     * A new adapter is built on each call, replacing any earlier pages.
     */
    fun initPagerAdapter() {
        (binding.third as ImageView).visibility = View.VISIBLE
        (binding.second as ListNoDataView).visibility = View.GONE
        (binding.fourth as ViewPager2).visibility = View.GONE
        (binding.fifth as TabLayout).visibility = View.INVISIBLE
        pagerAdapter = CategoryPagerAdapter(this,wallpaperType, true)
        (binding.fourth as ViewPager2).adapter = pagerAdapter
        // The categories load in WallpaperListLoadTask (pages and tabs on success, the no-data view
        // otherwise); the inline form below read members the view model does not have.
        lifecycleScope.launch(block = WallpaperListLoadTask(this))
        /*
        // Tied to lifecycleScope, so the load is cancelled when the activity is destroyed. View
        // updates after withContext run back on the main thread.
        lifecycleScope.launch {
            try {
                val wallpaperList = withContext(Dispatchers.IO) {
                    // getOrThrow turns a failed Result into an exception, which routes it to the
                    // no-data branch. An empty but successful list still takes the success path.
                    viewModel.loadWallpapers().getOrThrow()
                }
                this@WallpaperListActivity.wallpapers = wallpaperList
                pagerAdapter.setWallpaperList(wallpaperList)
                (binding.third as ImageView).visibility = View.GONE
                (binding.second as ListNoDataView).visibility = View.GONE
                (binding.fourth as ViewPager2).visibility = View.VISIBLE
                (binding.fifth as TabLayout).visibility = View.VISIBLE
            } catch (e: Throwable) {
                (binding.third as ImageView).visibility = View.GONE
                (binding.second as ListNoDataView).visibility = View.VISIBLE
                (binding.fourth as ViewPager2).visibility = View.GONE
                (binding.fifth as TabLayout).visibility = View.INVISIBLE
            }
        }
        */
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request 101 is forwarded; anything else leaves this screen
        // open. If the data or its extra is missing, null is passed back under the same key.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            val wallpaperKey = data?.getStringExtra("EXTRA_DIY_WALLPAPER_BACKGROUND")
            // Pass the chosen background back to the caller
            val resultIntent = Intent().apply {
                putExtra("EXTRA_DIY_WALLPAPER_BACKGROUND", wallpaperKey)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    companion object{
        const val DEFAULT_VALUE4 = 0
    }
}
