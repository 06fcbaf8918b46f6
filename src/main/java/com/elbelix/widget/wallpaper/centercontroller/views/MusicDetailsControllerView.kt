/*
 * A music-controller panel that inflates its layout, collects the child views into one
 * CreativeController binding and styles them from MyControllerConfigModel. Playback data sits in
 * the mutable musicInfo field, and refreshDisplay pushes it into the title and singer colors and
 * text, the time labels, the album cover, the play/pause icon and the progress bar. refreshDisplay
 * also runs on its own each time this view becomes visible. Taps, drags and volume changes go to
 * small dispatcher objects built with this view and an integer code. lastSongKey and hasAlbumImage
 * record which cover is shown so repeated refreshes don't reload it, and detaching resets both
 * along with the image.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import imagecache.CacheStrategy
import app.wallpaper.ui.TargetCallback
import app.wallpaper.ui.CallbackDispatcher
import app.wallpaper.ui.ReceiverInvoker
import songbinding.RewardedProvider
import app.settings.state.CreativeController
import transforms.RoundedCornersTransform
import transforms.CenterCropTransform
import controllerbase.VolumeChangedListener
import app.centercontroller.callbacks.CenterBaseView
import app.centercontroller.callbacks.DetailsNavigationListener
import controllerbase.ControlClickListener
import functions.ControllerAction
import functions.Consumer2
import dimens.DimensionUtils
import textutil.StringChecks
import imageoptions.ImageLoadOptions
import clickhandlers.ClickHandler
import app.dispatch3.DispatchAdapter
import dispatch.ProgressDispatcher
import centercontrol.SettingsLauncher
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.facebook.appevents.g_2
import com.facebook.applinks.a_2
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel

/**
 * Passes 0 as the default style attribute to CenterBaseView; attrs may be null when the view is
 * built from code.
 */
class MusicDetailsControllerView(
    context: Context,
    attrs: AttributeSet?,
) : CenterBaseView(context, attrs, 0) {

    companion object {
        /**
         * Turns milliseconds into "MM:SS", or "HH:MM:SS" once an hour is reached. Integer division
         * drops the sub-second part, so 1,999 ms gives "00:01". Example: 3,725,000 ms gives
         * totalSeconds 3725, seconds 5, minutes 62 % 60 = 2 and hours 1, so "01:02:05"; 125,000 ms
         * gives "02:05".
         */
        @JvmStatic
        fun formatTime(timeMillis: Long): String {
            val totalSeconds = timeMillis / 1000
            val seconds = totalSeconds % 60
            // Minutes wrap at 60 because hours are printed separately; hours never wrap, so
            // 360,000,000 ms prints "100:00:00".
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600

            return if (hours > 0) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }
    }

    /**
     * Holds every child view found in init; members are read back through casts to their concrete
     * view types.
     */
    @JvmField
    val binding: CreativeController

    @JvmField
    var musicInfo = MusicInfoModel()

    /**
     * This and the three listener fields below are public and can also be set through the setter
     * methods at the end of the class.
     */
    @JvmField
    var detailsNavigationListener: DetailsNavigationListener? = null

    @JvmField
    var volumeChangedListener: VolumeChangedListener? = null

    @JvmField
    var seekStartListener: ControllerAction? = null

    @JvmField
    var seekListener: Consumer2? = null

    /**
     * Scale used by updateProgress to turn position and duration into bar progress;
     * onAttachedToWindow passes a literal 100 to loadImages, so the two values must change
     * together.
     */
    @JvmField
    val maxProgress = 100

    /**
     * The "title_singer" key of the last cover load; null means no cover has been loaded since the
     * last detach.
     */
    @JvmField
    var lastSongKey: String? = null

    /**
     * Whether the last cover load used real artwork rather than the default image.
     */
    @JvmField
    var hasAlbumImage = false

    /**
     * The layout is inflated with attachToRoot false and then added, so parentView is the inflated
     * root itself. The FrameLayout cast below relies on that.
     */
    init {
        val parentView = LayoutInflater.from(context)
            .inflate(R.layout.music_controller_big_ui, this, false)
        addView(parentView)

        // Fails the same way as a generated view binding when a required child is absent
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + parentView.resources.getResourceName(id)
        )

        // Each lookup throws at construction if the layout lacks the ID, so a layout edit that
        // removes a view fails as soon as the view is created, not later.
        val albumView = ViewBindings.findChildViewById<ImageView>(parentView, R.id.iv_music_album) ?: missingView(R.id.iv_music_album)
        val durationView = ViewBindings.findChildViewById<TextView>(parentView, R.id.tv_music_duration) ?: missingView(R.id.tv_music_duration)
        val soundBigIcon = ViewBindings.findChildViewById<ImageView>(parentView, R.id.iv_sound_big) ?: missingView(R.id.iv_sound_big)
        val soundMuteIcon = ViewBindings.findChildViewById<ImageView>(parentView, R.id.iv_sound_mute) ?: missingView(R.id.iv_sound_mute)
        val controlsView = ViewBindings.findChildViewById<View>(parentView, R.id.music_controls) ?: missingView(R.id.music_controls)
        val controls = a_2.H(controlsView)
        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(parentView, R.id.music_content) ?: missingView(R.id.music_content)
        val songInfoView = ViewBindings.findChildViewById<View>(parentView, R.id.music_song_info) ?: missingView(R.id.music_song_info)
        val songInfo = RewardedProvider.bind(songInfoView)
        val musicProgressBar =
            ViewBindings.findChildViewById<HorizontalSeekBarControlView>(parentView, R.id.music_progress) ?: missingView(R.id.music_progress)
        // Throws ClassCastException unless the layout's root is a FrameLayout. The same root is
        // passed twice to the binding, once as root and once as container.
        val rootLayout = parentView as FrameLayout
        val positionView = ViewBindings.findChildViewById<TextView>(parentView, R.id.tv_music_position) ?: missingView(R.id.tv_music_position)
        val soundProgressBar =
            ViewBindings.findChildViewById<HorizontalSeekBarControlView>(parentView, R.id.sound_progress) ?: missingView(R.id.sound_progress)
        // Arguments are positional and must match the order of CreativeController's constructor
        // parameters.
        binding = CreativeController(
            rootLayout, albumView, durationView, soundBigIcon, soundMuteIcon, controls,
            contentLayout, songInfo, musicProgressBar, rootLayout, positionView, soundProgressBar
        )

        // The view that gets the pause icon here is the one refreshDisplay later switches between
        // play and pause icons.
        Glide.with(this).load(MyControllerConfigModel.commonMusicIcPrevious)
            .into(controls.c as ImageView)
        Glide.with(this).load(MyControllerConfigModel.commonMusicIcNext)
            .into(controls.a_5 as ImageView)
        Glide.with(this).load(MyControllerConfigModel.commonMusicIcPause)
            .into(controls.b as ImageView)

        Glide.with(this).load(MyControllerConfigModel.commonHomeSoundMute).into(soundMuteIcon)
        Glide.with(this).load(MyControllerConfigModel.commonHomeSoundBig).into(soundBigIcon)

        // Shows the default cover until refreshDisplay has a song. The corner radius comes from
        // the JSON config through DimensionUtils.applyDimension and is truncated to an Int.
        val albumIcon = MyControllerConfigModel.musicImDefault
        Glide.with(this)
            .load(albumIcon)
            .transform(
                CenterCropTransform(),
                RoundedCornersTransform(
                    DimensionUtils.applyDimension(
                        context,
                        1,
                        MyControllerConfigModel.myControllerJsonConfig.musicAlbumCorner
                    ).toInt()
                )
            )
            .into(albumView)

        val musicBgRequest = Glide.with(this).load(MyControllerConfigModel.musicBg)
        // The background drawable goes to a TargetCallback built with this view and code 1, not
        // straight into an ImageView.
        musicBgRequest.into(TargetCallback<Drawable>(this, 1))

        // Position and duration labels share one color: a hex string from the config, or the
        // resource color when that string is null, blank or fails to parse.
        val alpha = MyControllerConfigModel.myControllerJsonConfig.musicTimeAlpha
        val textColor = MyControllerConfigModel.myControllerJsonConfig.musicTimeColor
        val defaultColor = context.resources.getColor(R.color.controller_music_progress_color, null)

        var baseColor = defaultColor
        if (textColor != null && !StringChecks.isBlank(textColor)) {
            try {
                // Color.parseColor throws IllegalArgumentException on bad input; the catch keeps
                // defaultColor.
                baseColor = Color.parseColor(textColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The configured alpha replaces the color's own alpha channel
        var resultColor = baseColor
        // shl and or are infix with equal precedence, so this reads ((alphaByte shl 24) or rgb).
        // If the g_2.o call yields 0.5, 255 * 0.5 = 127.5 truncates to 127 (0x7F), and a base of
        // 0xFFFF3366 becomes 0x7FFF3366. If this throws, baseColor keeps its own alpha.
        try {
            resultColor = (255 * g_2.o(alpha, 0f, 1f)).toInt() shl 24 or
                    (baseColor and 0x00FFFFFF)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (binding.positionText as TextView).setTextColor(resultColor)
        (binding.durationText as TextView).setTextColor(resultColor)

        // TextView marquee scrolling only runs while the view is selected, so both labels are
        // selected once here.
        val songInfoBinding = binding.songInfo as RewardedProvider
        (songInfoBinding.titleText as TextView).isSelected = true
        (songInfoBinding.singerText as TextView).isSelected = true

        (binding.contentLayout as ConstraintLayout).setOnClickListener(ClickHandler(1))

        // All tappable controls share ControlClickListener and are told apart by code: 1, 2 and 3
        // for the three control images and 0 for the container at the end of init.
        val controlsBinding = binding.controls as a_2
        (controlsBinding.b as ImageView).setOnClickListener(ControlClickListener(this, 1))
        (controlsBinding.a_5 as ImageView).setOnClickListener(ControlClickListener(this, 2))
        (controlsBinding.c as ImageView).setOnClickListener(ControlClickListener(this, 3))

        (binding.soundProgress as HorizontalSeekBarControlView).setProgressListener(DispatchAdapter(this, 12))

        // The music bar has three separate callbacks, for drag start, ongoing drag and progress,
        // with codes 9, 8 and 10. The volume bar above uses code 12.
        val musicProgress = binding.musicProgress as HorizontalSeekBarControlView
        musicProgress.setOnDragStartListener(ReceiverInvoker(this, 9))
        musicProgress.setOnDraggingListener(CallbackDispatcher(this, 8))
        musicProgress.setProgressListener(ProgressDispatcher(this, 10))

        (binding.container as FrameLayout).setOnClickListener(ControlClickListener(this, 0))
    }

    /**
     * Sends action "music_controller_onclick" with the given type and the current package name
     * through LocalBroadcastManager, which delivers only to receivers registered in this app's
     * process.
     */
    fun sendControlBroadcast(type: Int) {
        val intent = Intent("music_controller_onclick").apply {
            putExtra("type", type)
            putExtra("pkgName", musicInfo.pkgName)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Each label's color depends on whether its field is null: a null title uses the "unknown"
     * config keys and any non-null title, even an empty one, uses the "known" keys. Colors follow
     * the same parse-then-alpha steps as init.
     */
    fun refreshDisplay() {
        val songInfoBinding = binding.songInfo as RewardedProvider
        val defaultColor = context.resources.getColor(R.color.controller_music_progress_color, null)
        // The "Unknown" placeholder set further down appears only in this branch, so the
        // unknown-title color always goes with that placeholder.
        if (musicInfo.title == null) {
            val musicUnknownTitleAlpha = MyControllerConfigModel.myControllerJsonConfig.musicUnknownTitleAlpha
            val musicUnknownTitleColor = MyControllerConfigModel.myControllerJsonConfig.musicUnknownTitleColor
            var finalColor = defaultColor
            if (musicUnknownTitleColor != null && !StringChecks.isBlank(musicUnknownTitleColor)) {
                try {
                    finalColor = Color.parseColor(musicUnknownTitleColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                finalColor = (255 * g_2.o(musicUnknownTitleAlpha, 0f, 1f)).toInt() shl 24 or
                        (finalColor and 0x00FFFFFF)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (songInfoBinding.titleText as TextView).setTextColor(finalColor)
        } else {
            val musicKnownTitleAlpha = MyControllerConfigModel.myControllerJsonConfig.musicKnownTitleAlpha
            val musicKnownTitleColor = MyControllerConfigModel.myControllerJsonConfig.musicKnownTitleColor
            var finalColor2 = defaultColor
            if (musicKnownTitleColor != null && !StringChecks.isBlank(musicKnownTitleColor)) {
                try {
                    finalColor2 = Color.parseColor(musicKnownTitleColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                finalColor2 = (255 * g_2.o(musicKnownTitleAlpha, 0f, 1f)).toInt() shl 24 or
                        (finalColor2 and 0x00FFFFFF)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (songInfoBinding.titleText as TextView).setTextColor(finalColor2)
        }

        // The same known/unknown split as the title, using the singer config keys.
        if (musicInfo.singer == null) {
            val musicUnknownSingerAlpha = MyControllerConfigModel.myControllerJsonConfig.musicUnknownSingerAlpha
            val musicUnknownSingerColor = MyControllerConfigModel.myControllerJsonConfig.musicUnknownSingerColor
            var finalColor3 = defaultColor
            if (musicUnknownSingerColor != null && !StringChecks.isBlank(musicUnknownSingerColor)) {
                try {
                    finalColor3 = Color.parseColor(musicUnknownSingerColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                finalColor3 = (255 * g_2.o(musicUnknownSingerAlpha, 0f, 1f)).toInt() shl 24 or
                        (finalColor3 and 0x00FFFFFF)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (songInfoBinding.singerText as TextView).setTextColor(finalColor3)
        } else {
            val musicKnownSingerAlpha = MyControllerConfigModel.myControllerJsonConfig.musicKnownSingerAlpha
            val musicKnownSingerColor = MyControllerConfigModel.myControllerJsonConfig.musicKnownSingerColor
            var finalColor4 = defaultColor
            if (musicKnownSingerColor != null && !StringChecks.isBlank(musicKnownSingerColor)) {
                try {
                    finalColor4 = Color.parseColor(musicKnownSingerColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                finalColor4 = (255 * g_2.o(musicKnownSingerAlpha, 0f, 1f)).toInt() shl 24 or
                        (finalColor4 and 0x00FFFFFF)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (songInfoBinding.singerText as TextView).setTextColor(finalColor4)
        }

        (songInfoBinding.titleText as TextView).text = musicInfo.title ?: "Unknown"
        (songInfoBinding.singerText as TextView).text = musicInfo.singer ?: "Unknown"

        (binding.positionText as TextView).text = formatTime(musicInfo.position)
        (binding.durationText as TextView).text = formatTime(musicInfo.duration)

        // String templates print null as "null", so a missing title with singer "B" gives
        // "null_B". Title "A" and singer "B" give "A_B".
        val currentKey = "${musicInfo.title}_${musicInfo.singer}"
        val currentHasAlbum = musicInfo.albumImg != null

        // Reload the cover only for a new song or when its artwork first arrives
        if (currentKey != lastSongKey || (currentHasAlbum && !hasAlbumImage)) {
            // Example: a refresh with the same key, after artwork that was missing before now
            // arrives, reloads the cover. A refresh with the same key where the artwork has gone
            // away does not reload, and the previous cover stays.
            lastSongKey = currentKey
            hasAlbumImage = currentHasAlbum

            val albumBitmap = musicInfo.albumImg
            val albumImage = binding.albumImage as ImageView
            if (albumBitmap != null) {
                // The bitmap is loaded as a Drawable with the same center crop and corner radius
                // as the default cover, so both look alike.
                Glide.with(this).`as`(Drawable::class.java)
                    .load(albumBitmap)
                    .apply(ImageLoadOptions().cacheStrategy(CacheStrategy.FOR_BITMAP))
                    .transform(
                        CenterCropTransform(),
                        RoundedCornersTransform(
                            DimensionUtils.applyDimension(
                                context,
                                1,
                                MyControllerConfigModel.myControllerJsonConfig.musicAlbumCorner
                            ).toInt()
                        )
                    )
                    .into(albumImage)
            } else {
                // A new song with no artwork resets to the default cover, so the previous song's
                // art is not left on screen.
                Glide.with(this).load(MyControllerConfigModel.musicImDefault)
                    .transform(
                        CenterCropTransform(),
                        RoundedCornersTransform(
                            DimensionUtils.applyDimension(
                                context,
                                1,
                                MyControllerConfigModel.myControllerJsonConfig.musicAlbumCorner
                            ).toInt()
                        )
                    )
                    .into(albumImage)
            }
        }

        // When play is true the play icon is shown, otherwise the pause icon, on the same control
        // view that init set up.
        Glide.with(this).load(if (musicInfo.play) {
            MyControllerConfigModel.commonMusicIcPlay
        } else {
            MyControllerConfigModel.commonMusicIcPause
        }).into((binding.controls as a_2).b as ImageView)

        // Sets the position label again, just as above, but only when duration is positive, and
        // moves the bar.
        updateProgress(musicInfo.position, musicInfo.duration)
    }

    /**
     * Example: position 45,000 and duration 180,000 give 0.25 * 100 = 25. A duration of 0 or less
     * changes nothing, so the bar and the position text keep their old values. A position past the
     * duration gives more than 100, which is not limited here.
     */
    fun updateProgress(position: Long, duration: Long) {
        if (duration > 0) {
            val progress = (position.toFloat() / duration * maxProgress).toInt()
            (binding.musicProgress as HorizontalSeekBarControlView).updateProgress(progress)
            (binding.positionText as TextView).text = formatTime(position)
        }
    }

    /**
     * Images load on attach rather than in init. The music bar gets the literal values 0 and 100,
     * and the volume bar gets both values of the pair from getVolumeInfo.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (binding.musicProgress as HorizontalSeekBarControlView).loadImages(
            MyControllerConfigModel.musicImMusicProgress, MyControllerConfigModel.musicBgMusicProgress,
            MyControllerConfigModel.musicIcMusicProgress, 0, 100
        )
        // onVisibilityChanged later passes the first value of this same call to the volume bar's
        // updateProgress.
        val volumeInfo = SettingsLauncher.getVolumeInfo(context, 3)
        (binding.soundProgress as HorizontalSeekBarControlView).loadImages(
            MyControllerConfigModel.musicImSoundProgress,
            MyControllerConfigModel.musicBgSoundProgress,
            MyControllerConfigModel.musicIcSoundProgress,
            (volumeInfo.first as Number).toInt(), (volumeInfo.second as Number).toInt()
        )
    }

    /**
     * Clearing the image and both cache fields makes the first refreshDisplay after reattaching
     * reload the cover, even for the same song.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (binding.albumImage as ImageView).setImageDrawable(null)
        // Without this reset the key check in refreshDisplay would skip the load and leave the
        // cleared image blank.
        lastSongKey = null
        hasAlbumImage = false
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Reacts only when this view itself becomes VISIBLE, not when an ancestor changes
        // visibility. It redraws from musicInfo and re-reads the volume each time.
        if (changedView == this && visibility == VISIBLE) {
            refreshDisplay()
            (this.binding.soundProgress as HorizontalSeekBarControlView).updateProgress(
                (SettingsLauncher.getVolumeInfo(context, 3).first as Number)
                    .toInt()
            )
        }
    }

    /**
     * Same effect as assigning the public field directly; the three setters below work the same
     * way.
     */
    fun setDetailsNavigationListener(listener: DetailsNavigationListener?) {
        this.detailsNavigationListener = listener
    }

    fun setOnSeekListener(listener: Consumer2) {
        this.seekListener = listener
    }

    fun setOnSeekStartListener(listener: ControllerAction) {
        this.seekStartListener = listener
    }

    fun setOnVolumeChangedListener(listener: VolumeChangedListener) {
        this.volumeChangedListener = listener
    }
}
