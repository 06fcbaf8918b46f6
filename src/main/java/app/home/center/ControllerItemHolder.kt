/*
 * Builds and binds one control-center tile: the layout, the binding object and the bind routine
 * are all chosen from viewType2. Values 0–4 and 5–8 map to the same five layouts and binding
 * classes, and any other value falls through to the slider branch. The first group casts host to
 * HomeCenterAdapter and wires one click listener per tile, while the second group casts it to
 * HomeCenterAdapter2 and adds visibility, edit animation, drag, long-click and progress listeners.
 * getLayoutId, onAttached and onBindPayload each switch on viewType2 and must keep the same
 * index-to-type pairs, because onBindPayload casts the object that onAttached stored in views.
 */
package app.home.center

import android.graphics.Color
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.AdSessionHolder
import app.media.TaggedDelegate
import app.wallpaper.ui.CallbackDispatcher2
import app.wallpaper.ui.ClickActionListener
import app.download2.DownloadHolder
import app.dispatch3.DispatchAdapter
import ads.AdFlowController
import centercontrol.SettingsLauncher
import com.bumptech.glide.Glide
import com.facebook.applinks.a_2
import com.facebook.appevents.g_2
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView
import com.elbelix.widget.wallpaper.R

/**
 * host is cast on every bind to HomeCenterAdapter for viewType2 0–4 and to HomeCenterAdapter2 for
 * every other value, so a host of the other class throws ClassCastException. viewType2 is fixed
 * per holder and selects the layout, the binding and the bind branch.
 */
class ControllerItemHolder(
    val host: BaseListAdapter,
    val viewType2: Int
) : CenterItemHolder(0) {

    /**
     * Typed Any because five unrelated binding classes share this one slot. It stays null until
     * onAttached runs with a non-null itemView. Each bind branch casts it with `as T?`, so only
     * null leads to the early return; a binding of another class throws instead.
     */
    var views: Any? = null

    /**
     * Pairs each viewType2 with a layout. For example, 7 gives item_home_center_audio, the same
     * layout as 2. 9, negative values and any other unmatched value all give the slider layout.
     */
    override fun getLayoutId(): Int {
        return when (viewType2) {
            0 -> R.layout.item_home_center_image
            1 -> R.layout.item_home_center_button
            2 -> R.layout.item_home_center_audio
            3 -> R.layout.item_home_center_group_button
            4 -> R.layout.item_home_center_slider

            // 5–8 repeat the layouts of 0–3. The adapter cast and the listeners set in
            // onBindPayload are what tell the two groups apart.
            5 -> R.layout.item_home_center_image
            6 -> R.layout.item_home_center_button
            7 -> R.layout.item_home_center_audio
            8 -> R.layout.item_home_center_group_button
            else -> R.layout.item_home_center_slider
        }
    }

    /**
     * Must run before onBindPayload, or views is still null and every bind returns at once. When
     * itemView is null the let block is skipped and views keeps its previous value.
     */
    override fun onAttached() {
        when (viewType2) {
            // The same binding class is paired with the same layout in both groups (0 and 5 here),
            // which matches the casts in onBindPayload.
            0 -> itemView?.let { views = a_2.G(it) }
            1 -> itemView?.let { views = AdSessionHolder.bind(it) }
            2 -> itemView?.let { views = DownloadHolder.bind(it) }
            3 -> itemView?.let { views = AdFlowController.bind(it) }
            4 -> itemView?.let { views = b_2.r(it) }

            // Must stay in step with branch 5 of onBindPayload, which casts views back to this
            // same class.
            5 -> itemView?.let { views = a_2.G(it) }
            6 -> itemView?.let { views = AdSessionHolder.bind(it) }
            7 -> itemView?.let { views = DownloadHolder.bind(it) }
            8 -> itemView?.let { views = AdFlowController.bind(it) }
            else -> itemView?.let { views = b_2.r(it) }
        }
    }

    /**
     * item is cast to HomeCenterControllerModel without a check in every branch, so a null or
     * foreign item throws before the views check runs. Each branch reads shared config from
     * MyControllerConfigModel and loads images through Glide.
     */
    override fun onBindPayload(position: Int, item: Any?) {
        when (viewType2) {
            // First-group image tile. It sets the icon, the two-state animated image and one
            // container click listener (code 1).
            0 -> {
                val model = item as HomeCenterControllerModel
                // Returns without binding when onAttached has not stored a binding yet.
                val binding = views as a_2? ?: return
                (host as HomeCenterAdapter).apply {

                    // The adapter instance is passed explicitly together with the icon view and
                    // the model; branches 1–4 do the same.
                    HomeCenterAdapter.bindIcon(this, binding.a_5 as ImageView, model)

                    // The animation argument is null here, while branch 5 passes
                    // model.imageAnimation, so this group only switches between the open and close
                    // images by model.open.
                    val imgOpen = model.imageOpen
                    val imgClose = model.imageClose

                    (binding.b as AnimationImageView).loadImages(imgOpen, imgClose)
                    (binding.b as AnimationImageView).selectAnimation(null, model.open)

                    (binding.c as ConstraintLayout).setOnClickListener(ModelClickListener(this, model, 1))

                }
            }

            // First-group button tile. It always uses the static tertiary image and hides the
            // animated primary view, unlike branch 6, which picks one of the two by type.
            1 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as AdSessionHolder? ?: return
                (host as HomeCenterAdapter).apply {
                    // The icon view is secondary here, not a_5 as in the image tile, because each
                    // binding class names its views differently.
                    HomeCenterAdapter.bindIcon(this, (binding.secondary as ImageView), model)

                    (binding.tertiary as ImageView).apply {
                        visibility = View.VISIBLE
                        (binding.primary as AnimationImageView).visibility = View.GONE

                        // Picks the image for the current state. With open = true it is imageOpen.
                        // With open = false and imageClose null it falls back to imageOpen, so a
                        // tile with no closed image looks the same in both states.
                        val imgRes = when {
                            model.open -> model.imageOpen
                            model.imageClose != null -> model.imageClose
                            else -> model.imageOpen
                        }
                        // Glide's into(ImageView) replaces any request still pending on that view,
                        // so a recycled row does not end up showing an older tile's image.
                        Glide.with((binding.tertiary as ImageView)).load(imgRes).into((binding.tertiary as ImageView))
                    }
                    (binding.quaternary as ConstraintLayout).setOnClickListener(ModelClickListener(this, model, 2))
                }
            }

            // First-group music tile. It loads previous, next and play icons, the background, and
            // song and singer text whose colors come from config, then sets one click listener
            // (code 3).
            2 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as DownloadHolder? ?: return
                (host as HomeCenterAdapter).apply {
                    // Here primary is used without a cast, so DownloadHolder already exposes it as
                    // a type bindIcon accepts.
                    HomeCenterAdapter.bindIcon(this, binding.primary, model)

                    // There is no fallback here, unlike 98: a closed model with a null imageClose
                    // passes null to Glide for the play button.
                    val imgRes = if (model.open) model.imageOpen else model.imageClose


                    // The nested controls view is cast to the same class the image tile uses; the
                    // local names give c, a_5 and b their roles as previous, next and play.
                    val navigationView = binding.controls as a_2
                    val previousButton = navigationView.c as ImageView
                    val nextButton = navigationView.a_5 as ImageView
                    val playButton = navigationView.b as ImageView
                    // Previous and next icons come from shared config rather than from the model,
                    // so every music tile shows the same ones.
                    Glide.with(previousButton)
                        .load(MyControllerConfigModel.commonMusicIcPrevious)
                        .into(previousButton)
                    Glide.with(nextButton)
                        .load(MyControllerConfigModel.commonMusicIcNext)
                        .into(nextButton)
                    // Only the play icon reflects model.open.
                    Glide.with(playButton)
                        .load(imgRes)
                        .into(playButton)
                    // The background also comes from config, not from model.backgroundImage as the
                    // group tiles use.
                    Glide.with(binding.secondary)
                        .load(MyControllerConfigModel.homeMusicBg)
                        .into(binding.secondary)

                    // The null check on song decides between the unknown and known title config.
                    // An empty but non-null song still takes the known colors.
                    if (model.song == null) {
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicUnknownTitleAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicUnknownTitleColor

                        // Color pipeline: start from the control_center_text resource, replace it
                        // with the config color when that is non-blank and parses, then apply the
                        // config alpha.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        // null, empty or whitespace-only config colors skip parsing and keep the
                        // resource color.
                        if (!color.isNullOrBlank()) {
                            // Color.parseColor throws on an unrecognised string; the catch keeps
                            // the resource color, so a bad config value never breaks the bind.
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // Only the RGB channels of temp are kept, and any alpha in the parsed
                        // color is discarded. Example: parsed color #FF0000, and g_2.o returns
                        // 0.4: 0.4 × 255 = 102.0, toInt gives 102, and the result is argb(102,
                        // 255, 0, 0).
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        // The title color is set before the text at 234, so both null and non-null
                        // songs end up with a color matching the branch taken.
                        binding.transform.songText.setTextColor(temp)
                    } else {
                        // Same pipeline as above, reading the known-title alpha and color keys.
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicKnownTitleAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicKnownTitleColor

                        // Each color block reads the resource color again as its own fallback, so
                        // the four blocks do not depend on one another.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // The toInt conversion truncates: a factor of 1.0 gives 255 and 0.999
                        // gives 254.
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        binding.transform.songText.setTextColor(temp)
                    }

                    // Singer color follows the same pattern, keyed on whether model.singer is
                    // null.
                    if (model.singer == null) {
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicUnknownSingerAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicUnknownSingerColor

                        // Starting color for the unknown-singer case, used whenever the config
                        // color is blank or fails to parse.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        // Applies only to the singer text; the title color was already set at 158
                        // or 182.
                        binding.transform.singerText.setTextColor(temp)
                    } else {
                        // Known-singer alpha and color keys, used when singer is non-null.
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicKnownSingerAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicKnownSingerColor

                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // Same alpha step as the other three blocks, applied to the known-singer
                        // color.
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        // The last of the four color writes; the text follows below.
                        binding.transform.singerText.setTextColor(temp)
                    }
                    // A null song or singer is shown as the literal text Unknown.
                    binding.transform.songText.text = model.song ?: "Unknown"
                    binding.transform.singerText.text = model.singer ?: "Unknown"

                    // The click listener goes on tertiary; in branch 7 the same view gets drag and
                    // long-click listeners instead.
                    binding.tertiary.setOnClickListener(ModelClickListener(this, model, 3))
                }
            }

            // First-group group-button tile. It loads a background image and up to four sub-icons
            // into fixed slots, then sets one container click listener (code 4).
            3 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as AdFlowController? ?: return
                (host as HomeCenterAdapter).apply {
                    // The icon view comes from adUnitManager in this binding class.
                    HomeCenterAdapter.bindIcon(this, (binding.adUnitManager as ImageView), model)


                    // The background comes from the model, unlike the music tile, which takes it
                    // from config.
                    Glide.with((binding.status as ImageView))
                        .load(model.backgroundImage)
                        .into((binding.status as ImageView))

                    // A null subIcons list skips this step. Each entry's type selects a fixed
                    // slot, and types other than the four listed are ignored. If two entries share
                    // a type, the later load into that slot replaces the earlier one.
                    model.subIcons?.forEach { subIcon ->
                        when (subIcon.type) {
                            // Airplane mode goes into the primary slot.
                            HomeCenterControllerType.AIRPLANE_MODE -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.primary as ImageView))
                            }

                            // Wi-Fi goes into the lock slot.
                            HomeCenterControllerType.WIFI -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.lock as ImageView))
                            }

                            // Mobile data goes into the scheduler slot.
                            HomeCenterControllerType.MOBILE_DATA -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.scheduler as ImageView))
                            }

                            // Bluetooth goes into the request slot.
                            HomeCenterControllerType.BLUETOOTH -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.request as ImageView))
                            }

                            else -> {}
                        }
                    }
                    (binding.listener as ConstraintLayout).setOnClickListener(ModelClickListener(this, model, 4))
                }
            }

            // First-group slider tile. It configures brightness or volume from current system
            // values with interaction turned off and adds no progress listener; only the container
            // click (code 5) is wired.
            4 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as b_2? ?: return
                (host as HomeCenterAdapter).apply {
                    // The icon view comes from view a in this binding class.
                    HomeCenterAdapter.bindIcon(this, binding.a as ImageView, model)

                    (binding.c as SeekBarControlView).apply {
                        // Called with false before setup; the else branch never calls it, and that
                        // branch adds progress and long-click listeners instead.
                        this.setInteractionEnabled(false)
                        // Types other than BRIGHTNESS and VOLUME leave the slider without setup,
                        // but the container click below is still set.
                        when (model.type) {
                            HomeCenterControllerType.BRIGHTNESS -> {
                                val icon = MyControllerConfigModel.homeLightIcon
                                val progressBarFg = MyControllerConfigModel.commonLightSlide
                                val progressBarBg = MyControllerConfigModel.commonLightBg
                                // 255 matches the range of the SCREEN_BRIGHTNESS system setting.
                                val maxLevel = 255
                                val level = try {
                                    Settings.System.getInt(
                                        this@ControllerItemHolder.context.contentResolver,
                                        Settings.System.SCREEN_BRIGHTNESS
                                    )
                                } catch (e: Settings.SettingNotFoundException) {
                                    e.printStackTrace()
                                    -1
                                }

                                // No mute icon for brightness; only the volume branch passes one.
                                this.setup(icon, null, progressBarFg, progressBarBg, level, maxLevel)
                            }

                            // Reads the music stream's volume; the pair's first value is the
                            // current level and its second is the maximum.
                            HomeCenterControllerType.VOLUME -> {
                                val volumeInfo = SettingsLauncher.getVolumeInfo(
                                    this@ControllerItemHolder.context,
                                    AudioManager.STREAM_MUSIC
                                )
                                // Used as the slider's current level.
                                val level = volumeInfo.first
                                // Taken from the same pair rather than hard-coded, unlike
                                // brightness's 255.
                                val maxLevel = volumeInfo.second
                                // The volume icon, mute icon and slider fill and track images all
                                // come from shared config, not from the model.
                                val icon = MyControllerConfigModel.commonHomeSoundBig
                                val muteIcon = MyControllerConfigModel.commonHomeSoundMute
                                val progressBarFg = MyControllerConfigModel.commonHomeSoundSlide
                                val progressBarBg = MyControllerConfigModel.commonHomeSoundBg

                                // Same argument order as 313: icon, mute icon, foreground,
                                // background, level, max.
                                this.setup(icon, muteIcon, progressBarFg, progressBarBg, level, maxLevel)
                            }

                            else -> {}
                        }
                    }

                    (binding.b as ConstraintLayout).setOnClickListener(ModelClickListener(this, model, 5))
                }
            }

            // Second-group image tile. Besides the images, it wires the icon's visibility and edit
            // animation, a tagged delegate and a click action that receives the whole binding.
            5 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as a_2? ?: return
                (host as HomeCenterAdapter2).apply adapter@{
                    // INVISIBLE rather than GONE keeps the icon's space in the layout, so the tile
                    // does not shift when animations are toggled off.
                    val visibility = if (animationsEnabled) View.VISIBLE else View.INVISIBLE
                    (binding.a_5 as ImageView).apply {
                        setVisibility(visibility)
                        // Gets both the icon and the container, so the edit animation can involve
                        // the whole tile.
                        HomeCenterAdapter2.updateEditAnimation(this@adapter, this, binding.c as ConstraintLayout)
                        // Icon click codes differ per branch: 0 here, then 1 button, 2 static
                        // button image, 3 music, 4 group, 5 slider.
                        setOnClickListener(ControllerClickListener(this@adapter, model, 0))
                    }

                    // Unlike branch 0, this passes model.imageAnimation on to selectAnimation.
                    val imgOpen = model.imageOpen
                    val imgClose = model.imageClose

                    (binding.b as AnimationImageView).apply {
                        loadImages(imgOpen, imgClose)
                        selectAnimation(model.imageAnimation, model.open)
                        // The same delegate arguments are used in branch 6's animated path.
                        listener = TaggedDelegate(this@adapter, model, false, 3)
                        // The first argument is 5 here and 6 in branch 6, matching viewType2, and
                        // the binding is handed over whole.
                        setOnClickListener(ClickActionListener(5, this@adapter, binding))
                    }
                }
            }

            // Second-group button tile. RECORD, FLASHLIGHT, AUTO_ROTATE and MUTE use the animated
            // primary view; every other type uses the static tertiary image.
            6 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as AdSessionHolder? ?: return
                (host as HomeCenterAdapter2).apply adapter@{
                    // The same visibility rule as branch 5.
                    val visibility = if (animationsEnabled) View.VISIBLE else View.INVISIBLE
                    (binding.secondary as ImageView).apply {
                        setVisibility(visibility)
                        // The container passed to the edit animation is quaternary, as in branch
                        // 1's click target.
                        HomeCenterAdapter2.updateEditAnimation(this@adapter, this, (binding.quaternary as ConstraintLayout))
                        // Icon click uses code 1.
                        setOnClickListener(ControllerClickListener(this@adapter, model, 1))
                    }



                    // Each path sets one of the two views VISIBLE and the other GONE, so a
                    // recycled row never shows both.
                    when (model.type) {
                        HomeCenterControllerType.RECORD, HomeCenterControllerType.FLASHLIGHT,
                        HomeCenterControllerType.AUTO_ROTATE, HomeCenterControllerType.MUTE -> {
                            (binding.tertiary as ImageView).apply {
                                // Hidden first so only the animated view remains for these four
                                // types.
                                setVisibility(View.GONE)
                            }

                            (binding.primary as AnimationImageView).apply {
                                // Needed because a recycled holder may still have this view GONE
                                // from the static path.
                                setVisibility(View.VISIBLE)
                                loadImages(model.imageOpen, model.imageClose)
                                selectAnimation(model.imageAnimation, model.open)
                                listener = TaggedDelegate(this@adapter, model, false, 3)
                                // Only the animated path gets ClickActionListener; the static path
                                // below uses ControllerClickListener code 2.
                                setOnClickListener(ClickActionListener(6, this@adapter, binding))
                            }
                        }

                        else -> {
                            (binding.tertiary as ImageView).apply {
                                // Shown for every type not listed above.
                                setVisibility(View.VISIBLE)

                                (binding.primary as AnimationImageView).setVisibility(View.GONE)


                                // Same state rule as in branch 1: a missing imageClose falls back
                                // to imageOpen.
                                val imgRes = when {
                                    model.open -> model.imageOpen
                                    model.imageClose != null -> model.imageClose
                                    else -> model.imageOpen
                                }
                                // Loads into the static view; the call replaces any pending
                                // request on it.
                                Glide.with((binding.tertiary as ImageView)).load(imgRes).into((binding.tertiary as ImageView))
                                // Code 2 keeps the static image's click apart from the icon's code
                                // 1.
                                setOnClickListener(ControllerClickListener(this@adapter, model, 2))
                            }
                        }
                    }
                }
            }

            // Second-group music tile. It extends branch 2 with a drag listener, marquee
            // selection, playback button listeners and a long-click listener.
            7 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as DownloadHolder? ?: return
                (host as HomeCenterAdapter2).apply adapter@{

                    // The icon is hidden, not removed, when animations are off.
                    val visibility = if (animationsEnabled) View.VISIBLE else View.INVISIBLE
                    // primary is used here as the edit icon, whereas branch 2 passes it to
                    // bindIcon.
                    binding.primary.apply {
                        setVisibility(visibility)
                        HomeCenterAdapter2.updateEditAnimation(this@adapter, this, binding.tertiary)
                        // Icon click code 3.
                        setOnClickListener(ControllerClickListener(this@adapter, model, 3))
                    }

                    // The view and the container argument are the same view here; in branch 8 each
                    // sub-icon is paired with the shared container instead. The invoke action
                    // index is 0.
                    setupDragListener(binding.tertiary, binding.tertiary, ControllerInvokeAction(this@adapter, model, 0))

                    // Same null case as 115: a closed model with a null imageClose loads null.
                    val imgRes = if (model.open) model.imageOpen else model.imageClose


                    // Same role mapping as in branch 2.
                    val navigationView = binding.controls as a_2
                    val previousButton = navigationView.c as ImageView
                    val nextButton = navigationView.a_5 as ImageView
                    val playButton = navigationView.b as ImageView
                    // Previous and next icons come from config.
                    Glide.with(previousButton)
                        .load(MyControllerConfigModel.commonMusicIcPrevious)
                        .into(previousButton)
                    Glide.with(nextButton)
                        .load(MyControllerConfigModel.commonMusicIcNext)
                        .into(nextButton)

                    // Play icon depends on model.open.
                    Glide.with(playButton)
                        .load(imgRes)
                        .into(playButton)
                    // Background from config.
                    Glide.with(binding.secondary)
                        .load(MyControllerConfigModel.homeMusicBg)
                        .into(binding.secondary)

                    // Same title color logic as 135, keyed on song being null.
                    if (model.song == null) {
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicUnknownTitleAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicUnknownTitleColor

                        // Resource color used as the fallback.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // Alpha step; see the worked example at 149.
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        binding.transform.songText.setTextColor(temp)
                    } else {
                        // Known-title keys.
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicKnownTitleAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicKnownTitleColor

                        // Fallback color for the known-title case.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // Replaces the alpha and keeps the RGB channels.
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        binding.transform.songText.setTextColor(temp)
                    }


                    // Same singer logic as 185.
                    if (model.singer == null) {
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicUnknownSingerAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicUnknownSingerColor

                        // Fallback for the unknown singer.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // Alpha applied to the unknown-singer color.
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        binding.transform.singerText.setTextColor(temp)
                    } else {
                        // Known-singer keys.
                        val textAlpha = MyControllerConfigModel.myControllerJsonConfig.musicKnownSingerAlpha
                        val color = MyControllerConfigModel.myControllerJsonConfig.musicKnownSingerColor

                        // Fallback for the known singer.
                        val textColor = context.resources.getColor(R.color.control_center_text, null)
                        var temp: Int = textColor
                        if (!color.isNullOrBlank()) {
                            temp = try {
                                Color.parseColor(color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                textColor
                            }
                        }
                        // Same alpha step, for the known singer.
                        temp = try {
                            Color.argb(
                                (g_2.o(textAlpha, 0f, 1f) * 255).toInt(),
                                Color.red(temp), Color.green(temp), Color.blue(temp)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            temp
                        }
                        binding.transform.singerText.setTextColor(temp)
                    }
                    // Null values show the literal text Unknown.
                    binding.transform.songText.text = model.song ?: "Unknown"
                    binding.transform.singerText.text = model.singer ?: "Unknown"
                    // A TextView only scrolls a marquee ellipsis while it is selected, so both
                    // texts are marked selected after their text is set.
                    binding.transform.songText.isSelected = true
                    binding.transform.singerText.isSelected = true

                    // Type codes run 0 previous, 1 play, 2 next; play is bound last but keeps the
                    // middle code.
                    previousButton.setOnClickListener(ControllerTypeClickListener(this@adapter, 0))
                    nextButton.setOnClickListener(ControllerTypeClickListener(this@adapter, 2))
                    playButton.setOnClickListener(ControllerTypeClickListener(this@adapter, 1))

                    // Long-click index 0 here; the slider branch uses 1. It goes on tertiary,
                    // which also carries the drag listener from 423.
                    val longClickListener = ControllerLongClickListener(0, this@adapter, model)
                    binding.tertiary.setOnLongClickListener(longClickListener)
                }
            }

            // Second-group group-button tile. The container gets a drag listener (action 1)
            // instead of a click listener, and each sub-icon gets its own click and drag
            // listeners.
            8 -> {
                val model = item as HomeCenterControllerModel
                val binding = views as AdFlowController? ?: return
                (host as HomeCenterAdapter2).apply adapter@{
                    // Same visibility rule as the other second-group branches.
                    val visibility = if (animationsEnabled) View.VISIBLE else View.INVISIBLE
                    (binding.adUnitManager as ImageView).apply {
                        setVisibility(visibility)
                        // The container handed to the edit animation is listener.
                        HomeCenterAdapter2.updateEditAnimation(this@adapter, this, (binding.listener as ConstraintLayout))
                        // Icon click code 4.
                        setOnClickListener(ControllerClickListener(this@adapter, model, 4))
                    }

                    // Container drag action index 1; sub-icons below use 2–5.
                    setupDragListener((binding.listener as ConstraintLayout), (binding.listener as ConstraintLayout), ControllerInvokeAction(this@adapter, model, 1))

                    // Background from the model, as in branch 3.
                    Glide.with((binding.status as ImageView))
                        .load(model.backgroundImage)
                        .into((binding.status as ImageView))

                    // The slots are the same as in branch 3. A type missing from subIcons leaves
                    // its slot with no image or listener set by this bind, and a recycled view
                    // keeps whatever was there before.
                    model.subIcons?.forEach { subIcon ->
                        when (subIcon.type) {
                            HomeCenterControllerType.AIRPLANE_MODE -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.primary as ImageView))
                                (binding.primary as ImageView).setOnClickListener(ControllerTypeClickListener(this@adapter, 3))
                                // Airplane mode: click code 3 and drag action 2, with the shared
                                // container as the second argument.
                                setupDragListener((binding.primary as ImageView), (binding.listener as ConstraintLayout), ControllerInvokeAction(this@adapter, model, 2))
                            }

                            HomeCenterControllerType.WIFI -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.lock as ImageView))
                                (binding.lock as ImageView).setOnClickListener(ControllerTypeClickListener(this@adapter, 4))
                                // Wi-Fi: click code 4 and drag action 3.
                                setupDragListener((binding.lock as ImageView), (binding.listener as ConstraintLayout), ControllerInvokeAction(this@adapter, model, 3))
                            }

                            HomeCenterControllerType.MOBILE_DATA -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.scheduler as ImageView))
                                (binding.scheduler as ImageView).setOnClickListener(ControllerTypeClickListener(this@adapter, 5))
                                // Mobile data: click code 5 and drag action 4.
                                setupDragListener((binding.scheduler as ImageView), (binding.listener as ConstraintLayout), ControllerInvokeAction(this@adapter, model, 4))
                            }

                            HomeCenterControllerType.BLUETOOTH -> {
                                val image = subIcon.image
                                Glide.with(context)
                                    .load(image)
                                    .into((binding.request as ImageView))
                                (binding.request as ImageView).setOnClickListener(ControllerTypeClickListener(this@adapter, 6))
                                // Bluetooth: click code 6 and drag action 5.
                                setupDragListener((binding.request as ImageView), (binding.listener as ConstraintLayout), ControllerInvokeAction(this@adapter, model, 5))
                            }

                            else -> {}
                        }
                    }
                }
            }

            else -> {
                // Second-group slider, also reached by every viewType2 value not matched above.
                // Unlike branch 4, it adds a long-click listener and a progress listener.
                val model = item as HomeCenterControllerModel
                val binding = views as b_2? ?: return
                (host as HomeCenterAdapter2).apply adapter@{
                    // Same visibility rule as the other second-group branches.
                    val visibility = if (animationsEnabled) View.VISIBLE else View.INVISIBLE
                    (binding.a as ImageView).apply {
                        setVisibility(visibility)
                        HomeCenterAdapter2.updateEditAnimation(this@adapter, this, binding.b as ConstraintLayout)
                        // Icon click code 5.
                        setOnClickListener(ControllerClickListener(this@adapter, model, 5))
                    }

                    // Long-click index 1; the music tile uses 0.
                    val longClickListener = ControllerLongClickListener(1, this@adapter, model)
                    (binding.c as SeekBarControlView).apply {
                        // Set before the type check, so it stays attached even when the else case
                        // below returns for other types.
                        setOnSeekBarLongClickListener(longClickListener)
                        when (model.type) {
                            // Other types return from onBindPayload without calling setup or
                            // setting a progress listener.
                            HomeCenterControllerType.BRIGHTNESS -> {
                                val icon = MyControllerConfigModel.homeLightIcon
                                val progressBarFg = MyControllerConfigModel.commonLightSlide
                                val progressBarBg = MyControllerConfigModel.commonLightBg
                                // Upper bound of the SCREEN_BRIGHTNESS setting.
                                val maxLevel = 255
                                // The explicit label selects the holder's context over the
                                // slider's own. When the setting is absent, -1 is passed on as the
                                // level.
                                val level = try {
                                    Settings.System.getInt(
                                        this@ControllerItemHolder.context.contentResolver,
                                        Settings.System.SCREEN_BRIGHTNESS
                                    )
                                } catch (e: Settings.SettingNotFoundException) {
                                    e.printStackTrace()
                                    -1
                                }

                                // setup runs before the listener is attached.
                                this.setup(icon, null, progressBarFg, progressBarBg, level, maxLevel)
                                // Brightness changes go to CallbackDispatcher2 with index 3.
                                setProgressListener(
                                    CallbackDispatcher2(
                                        this@adapter,
                                        3
                                    )
                                )
                            }

                            HomeCenterControllerType.VOLUME -> {
                                // Level and maximum for the music stream, as in 317.
                                val volumeInfo = SettingsLauncher.getVolumeInfo(
                                    this@ControllerItemHolder.context,
                                    AudioManager.STREAM_MUSIC
                                )
                                // Pair's first value, the current level.
                                val level = volumeInfo.first
                                // Pair's second value, the maximum.
                                val maxLevel = volumeInfo.second

                                // Volume images come from shared config.
                                val icon = MyControllerConfigModel.commonHomeSoundBig
                                val muteIcon = MyControllerConfigModel.commonHomeSoundMute
                                val progressBarFg = MyControllerConfigModel.commonHomeSoundSlide
                                val progressBarBg = MyControllerConfigModel.commonHomeSoundBg

                                // Same setup call as in branch 4, with the mute icon included.
                                this.setup(icon, muteIcon, progressBarFg, progressBarBg, level, maxLevel)
                                // Volume changes go to DispatchAdapter with index 5.
                                setProgressListener(DispatchAdapter(this@adapter, 5))
                            }

                            else -> return
                        }
                    }
                }
            }
        }
    }

}
