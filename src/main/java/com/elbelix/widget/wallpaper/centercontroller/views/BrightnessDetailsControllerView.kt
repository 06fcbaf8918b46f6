/*
 * Builds the brightness details panel: two toggle rows, automatic brightness on top and night
 * shift below, plus a brightness slider. The constructor inflates and binds the rows and reads the
 * system brightness mode and level. It then sets the slider to a 0–255 range. Slider moves write
 * the brightness through SettingsLauncher. Each time the panel becomes visible, the slider and
 * both rows are reloaded from system settings and the overlay state. The listeners are dropped on
 * detach.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.content.Context
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.settings.state.BrightnessItemBinding
import app.centercontroller.callbacks.DetailsNavigationListener
import app.centercontroller.callbacks.OverlayManager
import app.centercontroller.callbacks.ToggleClickListener
import app.centercontroller.callbacks.WindowsListener
import colors.ColorUtils
import com.bumptech.glide.Glide
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import holders.BrightnessViews
import centercontrol.SettingsLauncher

class BrightnessDetailsControllerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    // topItem: automatic brightness toggle, bottomItem: night shift toggle, slider: brightness level
    private val views: BrightnessViews
    var windowsListener: WindowsListener? = null
    var detailsNavigationListener: DetailsNavigationListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.i_brightness_details, this, false)
        addView(root)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Both rows use the same item binding, which exposes tvText, mode and ivIcon.
        val bottomView = ViewBindings.findChildViewById(root, R.id.bottom_item) as View? ?: missingView(R.id.bottom_item)
        val bottomItem = BrightnessItemBinding.bind(bottomView)
        val slider = ViewBindings.findChildViewById(root, R.id.slider) as SeekBarControlView? ?: missingView(R.id.slider)
        // The inflated root itself is the panel background; the cast fails if the layout root is
        // not a ConstraintLayout.
        val layout = root as ConstraintLayout
        val ivIcon = ViewBindings.findChildViewById(root, R.id.iv_icon) as ImageView? ?: missingView(R.id.iv_icon)
        val topView = ViewBindings.findChildViewById(root, R.id.top_item) as View? ?: missingView(R.id.top_item)
        val topItem = BrightnessItemBinding.bind(topView)

        views = BrightnessViews(bottomItem, slider, layout, ivIcon, topItem)
        // A tap on the background outside the rows closes the details.
        layout.setOnClickListener { detailsNavigationListener?.closeDetails() }

        topItem.tvText.text = context.getString(R.string.str_title_brightness)
        bottomItem.tvText.text = context.getString(R.string.str_title_night_shift)
        var grant = false
        try {
            // A mode value of 1 is Android's automatic brightness mode. Any failure leaves grant
            // false, so the row shows Off.
            grant = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, MODE_OFF) == 1
        } catch (e: Exception) {
        }

        updateModeItem(this, TOP_ITEM, grant)
        // Night shift always starts as Off here; refreshModes later derives it from the overlay
        // state.
        updateModeItem(this, BOTTOM_ITEM, false)

        Glide.with(this).load(MyControllerConfigModel.lightIcLight).into(ivIcon)
        val progress = MyControllerConfigModel.commonLightSlide
        val background = MyControllerConfigModel.commonLightBg
        // A missing brightness setting gives -1, which is passed to the slider as it is.
        var mProgress = try {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            -1
        }

        // The maximum of 255 matches the range of the system SCREEN_BRIGHTNESS value.
        slider.setup(null, null, progress, background, mProgress, MAX_BRIGHTNESS_VALUE)

        slider.setProgressListener { value ->
            // Brightness needs the write-settings permission; without it that page opens and the
            // panel closes.
            if (!SettingsLauncher.canWriteSettings(context)) {
                SettingsLauncher.openWriteSettings(context)
                windowsListener?.reset()
            } else {
                SettingsLauncher.setBrightness(context.contentResolver, value)
            }
        }


        // Each toggle gets this view and its row type (TOP_ITEM is 1, BOTTOM_ITEM is 0) so the
        // click handler can tell the rows apart.
        topItem.ivIcon.setOnClickListener(
            ToggleClickListener(
                context,
                this,
                TOP_ITEM
            )
        )
        bottomItem.ivIcon.setOnClickListener(
            ToggleClickListener(
                context,
                this,
                BOTTOM_ITEM
            )
        )
        // The configured text color is parsed with white as the fallback, then the configured
        // alpha is applied. Labels and mode texts on both rows get the same color.
        for (item in listOf(topItem, bottomItem)) {
            item.tvText.setTextColor(
                ColorUtils.applyAlpha(
                    MyControllerConfigModel.myControllerJsonConfig.brightnessTextAlpha,
                    ColorUtils.parseColorOrDefault(context.resources.getColor(R.color.white, null), MyControllerConfigModel.myControllerJsonConfig.brightnessTextColor)
                )
            )
            item.mode.setTextColor(
                ColorUtils.applyAlpha(
                    MyControllerConfigModel.myControllerJsonConfig.brightnessTextAlpha,
                    ColorUtils.parseColorOrDefault(context.resources.getColor(R.color.white, null), MyControllerConfigModel.myControllerJsonConfig.brightnessTextColor)
                )
            )
        }
    }


    /**
     * Sets one row's mode text and icon. For example, (this, 1, true) shows On with the selected
     * auto-brightness icon. An itemType other than 1 or 0 changes nothing. The view argument only
     * serves as Glide's lifecycle source.
     */
    fun updateModeItem(view: View, itemType: Int, grant: Boolean) {
        when (itemType) {
            TOP_ITEM -> {
                val item = views.topItem as BrightnessItemBinding
                item.mode.text = if (grant) "On" else "Off"
                if (grant) {
                    Glide.with(view).load(MyControllerConfigModel.lightIcAutoBrightSelect)
                        .into(item.ivIcon)
                } else {
                    Glide.with(view).load(MyControllerConfigModel.lightIcAutoBright)
                        .into(item.ivIcon)
                }

            }
            BOTTOM_ITEM -> {
                val item = views.bottomItem as BrightnessItemBinding
                item.mode.text = if (grant) "On" else "Off"
                if (grant) {
                    Glide.with(view).load(MyControllerConfigModel.lightIcNightShiftSelect)
                        .into(item.ivIcon)
                } else {
                    Glide.with(view).load(MyControllerConfigModel.lightIcNightShift)
                        .into(item.ivIcon)
                }
            }

        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listeners means the detached panel holds no references to them, and later
        // slider or tap events reach no one.
        windowsListener = null
        detailsNavigationListener = null
    }


    fun refreshModes() {
        var grant = false
        try {
            grant = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, MODE_OFF) == 1
        } catch (e: Exception) {
        }
        updateModeItem(this, TOP_ITEM, grant)
        // Night shift shows On only when the overlay is flagged as shown and its view exists.
        grant = OverlayManager.overlayShown && OverlayManager.overlayView != null
        updateModeItem(this, BOTTOM_ITEM, grant)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The equality check reacts only to this panel's own visibility changes, not to changes
        // passed down from its ancestors.
        if (visibility == VISIBLE && changedView.equals(this)) {
            val slider = views.slider as SeekBarControlView
            val progress = try {
                Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                -1
            }
            // The slider is reloaded on every show, because brightness may have changed while the
            // panel was hidden; the same -1 fallback applies.
            slider.updateProgress(progress, true, true)
            refreshModes()
        }
    }

    companion object {
        /**
         * MODE_OFF is the default value used when reading the brightness mode.
         */
        const val MODE_OFF = 0
        private const val TOP_ITEM = 1
        private const val BOTTOM_ITEM = 0
        private const val MAX_BRIGHTNESS_VALUE = 255
    }

}
