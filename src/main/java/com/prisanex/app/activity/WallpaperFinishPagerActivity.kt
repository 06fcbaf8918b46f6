/*
 * Shows a finished wallpaper with back and done buttons and an optional banner ad below it.
 * onCreate inflates the layout and looks up each required view. It keeps four of them in an
 * EmojiHolder, and later code reads them back by casting its slots. It then registers observers,
 * click listeners and rounded clipping, and decides the banner's visibility once from remote
 * config and the premium flag. Last, it reads the wallpaper key from the intent and loads the
 * matching stored file with Glide, closing the screen if that fails.
 */
package com.prisanex.app.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.ads.RemoteConfigManager
import app.download.MediaStorage
import app.media.EmojiHolder
import app.ui2.ActionFunction
import app.ui2.FinishPagerClickListener
import app.wallpaper.ui.ObserverAdapter
import app.wallpaper.ui2.RoundOutlineProvider
import billing.BillingManager
import billing.PurchaseViewModel
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.model.AdDetailsFormat
import viewmodel.ViewModelFactoryBuilder

class WallpaperFinishPagerActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: EmojiHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_wallpaper_finish, null, false)
        // Builds the same kind of NullPointerException generated view bindings throw, naming the
        // missing resource, so a layout mismatch fails before setContentView.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val bannerView = ViewBindings.findChildViewById(view, R.id.ad_banner) as AdNewMediumBannerView?
            ?: throw missingView(R.id.ad_banner)
        val closeButton = ViewBindings.findChildViewById(view, R.id.back) as ImageView?
            ?: throw missingView(R.id.back)
        val doneButton = ViewBindings.findChildViewById(view, R.id.finish_done) as GradientBackgroundTextView?
            ?: throw missingView(R.id.finish_done)
        // Title and subtitle are only checked for presence; the code never keeps or changes them.
        ViewBindings.findChildViewById(view, R.id.finish_title) as TextView? ?: throw missingView(R.id.finish_title)
        ViewBindings.findChildViewById(view, R.id.finish_subtitle) as TextView? ?: throw missingView(R.id.finish_subtitle)
        val wallpaperImage = ViewBindings.findChildViewById(view, R.id.finish_wallpaper) as ImageView?
            ?: throw missingView(R.id.finish_wallpaper)
        val layout = view as ConstraintLayout
        // Slot order matters to every cast below: first is the banner, second the back button,
        // third the done button, fourth the wallpaper image.
        val holder = EmojiHolder()
        holder.first = bannerView
        holder.second = closeButton
        holder.third = doneButton
        holder.fourth = wallpaperImage
        binding = holder
        setContentView(layout)
        // Registering the banner as a lifecycle observer lets it receive the activity's lifecycle
        // events.
        lifecycle.addObserver(binding.first as AdNewMediumBannerView)
        // ViewModel and BillingManager setup
        val factory = ViewModelFactoryBuilder(1)
        ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[PurchaseViewModel::class.java]
        BillingManager.premium.observe(this, ObserverAdapter(8, ActionFunction(this, 0)))
        // UI initialization and listeners
        val roundOutlineProvider = RoundOutlineProvider(this, 1)
        (binding.fourth as ImageView).clipToOutline = true
        (binding.fourth as ImageView).outlineProvider = roundOutlineProvider

        (binding.second as ImageView).setOnClickListener(FinishPagerClickListener(this, 0))
        (binding.third as GradientBackgroundTextView).setOnClickListener(FinishPagerClickListener(this, 1))

        // Ad display logic
        val finishPageBottom = RemoteConfigManager.getConfigInstance().getAdSwitch(false).userModel.adNative.finishPageBottom
        // The banner shows and refreshes only when the remote finishPageBottom setting is enabled
        // and the user is not premium; otherwise GONE frees its space in the layout.
        if (AdDetailsFormat.isAdEnabled(finishPageBottom) && !BillingManager.isPremium) {
            (binding.first as AdNewMediumBannerView).visibility = View.VISIBLE
            (binding.first as AdNewMediumBannerView).refreshAd()
        } else {
            (binding.first as AdNewMediumBannerView).visibility = View.GONE
        }
        // Data acquisition and validation
        val wallpaperKey = intent.getStringExtra("WALLPAPER_KEY").orEmpty()
        // Defaults to false, so without the extra the key is resolved as a regular wallpaper file
        // rather than an AI photo.
        val aiPhotoKey = intent.getBooleanExtra("EXTRA_AI", false)
        if (wallpaperKey.isBlank()) {
            finish()
        }
        // Any Throwable from resolving the file or starting the Glide request closes the screen
        // and returns from onCreate.
        try {
            val wallpaperFile = if (aiPhotoKey) MediaStorage.getAiPhotoFile(this, wallpaperKey) else MediaStorage.getWallpaperFile(this, wallpaperKey)
            Glide.with(this)
                .load(wallpaperFile)
                .into(binding.fourth as ImageView)
        } catch (e: Throwable) {
            finish()
            return
        }
    }

    companion object {
        const val DEFAULT_VALUE3 = 0
    }
}
