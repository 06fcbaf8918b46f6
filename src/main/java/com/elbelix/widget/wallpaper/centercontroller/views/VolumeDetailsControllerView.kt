/*
 * init builds each slider from the theme files and the stream's current level, reading both ranges
 * from AudioManager. A drag goes through the slider's listener to setStreamVolume. The other
 * direction, system to slider, runs silently through refresh: when this view is shown, and after a
 * change is refused.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.centercontroller.callbacks.DetailsNavigationListener
import app.centercontroller.callbacks.WindowsListener
import colors.ColorUtils
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel

/**
 * Volume details of the panel: sliders for the media, ringtone and alarm streams, each bound to
 * the system volume of its stream. A tap beside them closes the details.
 */
class VolumeDetailsControllerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        /** Sets [stream] to [value] without the system volume UI; a refusal is told through the toast. */
        @JvmStatic
        fun setStreamVolume(view: VolumeDetailsControllerView, stream: Int, value: Int) {
            val audio = view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            try {
                // Flag 0 changes the level without showing the system volume UI or playing a
                // sound.
                audio.setStreamVolume(stream, value, 0)
            } catch (e: SecurityException) {
                // Ringtone changes are refused while Do Not Disturb is on.
                view.toastListener?.invoke(view.context.getString(R.string.volume_change_not_allowed))
                // The slider already shows the refused value, so the real level is read back.
                view.refresh()
            }
        }
    }

    var navigationListener: DetailsNavigationListener? = null
    @JvmField
    var windowsListener: WindowsListener? = null
    /**
     * When this is null, a refusal gives no message.
     */
    @JvmField
    var toastListener: ((String) -> Unit)? = null
    /**
     * Keyed by the AudioManager stream constant, so each slider knows which stream to read and
     * write.
     */
    private val sliders: Map<Int, SeekBarControlView>

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.i_volume_details, this, false)
        addView(root)
        sliders = mapOf(
            AudioManager.STREAM_MUSIC to root.findViewById(R.id.slider_music),
            AudioManager.STREAM_RING to root.findViewById(R.id.slider_ring),
            AudioManager.STREAM_ALARM to root.findViewById(R.id.slider_alarm)
        )
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        for ((stream, slider) in sliders) {
            // The slider range is the stream's own steps. For example, a music maximum of 15 gives
            // a slider of 0..15, and setup is silent so nothing is written at build time.
            slider.setup(
                MyControllerConfigModel.commonHomeSoundBig, MyControllerConfigModel.commonHomeSoundMute,
                MyControllerConfigModel.commonHomeSoundSlide, MyControllerConfigModel.commonHomeSoundBg,
                audio.getStreamVolume(stream), audio.getStreamMaxVolume(stream)
            )
            slider.setProgressListener { setStreamVolume(this, stream, it) }
        }
        val config = MyControllerConfigModel.myControllerJsonConfig
        // The theme's text colour, or white if it cannot be parsed, with its alpha replaced:
        // "#FF0000" at 0.5 becomes 0x7FFF0000.
        val textColor = ColorUtils.applyAlpha(
            config.volumeTextAlpha, ColorUtils.parseColorOrDefault(context.getColor(R.color.white), config.volumeTextColor)
        )
        for (id in intArrayOf(R.id.tv_music, R.id.tv_ring, R.id.tv_alarm)) root.findViewById<TextView>(id).setTextColor(textColor)
        // Sliders consume their own touches, so only taps outside them reach this listener.
        root.setOnClickListener { navigationListener?.closeDetails() }
    }

    fun setDetailsNavigationListener(listener: DetailsNavigationListener?) {
        navigationListener = listener
    }

    fun setWindowsListener(listener: WindowsListener?) {
        windowsListener = listener
    }

    fun setToastListener(listener: (String) -> Unit) {
        toastListener = listener
    }

    /** Shows the current system levels (volume may change while the panel is closed). */
    fun refresh() {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent, so showing the system level does not write it back.
        for ((stream, slider) in sliders) slider.updateProgress(audio.getStreamVolume(stream), true, false)
    }

    override fun onVisibilityChanged(changedView: android.view.View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this view's own visibility change triggers a refresh, not that of an ancestor.
        if (visibility == VISIBLE && changedView === this) refresh()
    }
}
