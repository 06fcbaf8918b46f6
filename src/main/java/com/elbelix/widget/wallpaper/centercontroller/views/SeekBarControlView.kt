/*
 * The view stacks three children in add order: track at the back, the clipped fill over it and the
 * icon on top. All displayed state comes from progress and max. updateProgress is the one path
 * that changes progress; it redraws the fill level and picks the icon, whether the value comes
 * from setup, a drag or refresh. setup must run before use, because it fixes max before the start
 * value is clamped against it.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import app.centercontroller.callbacks.ProgressListener
import com.bumptech.glide.Glide
import com.elbelix.widget.wallpaper.centercontroller.R
import java.io.File

/**
 * The panel's vertical slider (brightness, volume): a track, a fill that grows from the bottom
 * with the value, and an icon. Dragging sets the value from the touch height and reports it to
 * the [ProgressListener]; the theme supplies the images.
 */
class SeekBarControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val track = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private val fill = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private val icon = ImageView(context)
    /**
     * The fill's clip wrapper; its level, 0 to 10000, decides how much of the fill shows from the
     * bottom.
     */
    private var fillDrawable: ClipDrawable? = null
    private var progressListener: ProgressListener? = null
    private var muteIcon: File? = null
    private var normalIcon: File? = null

    /**
     * Always kept within 0..max by updateProgress.
     */
    var progress: Int = 0
        private set
    /**
     * Stays 100 until setup, which never stores less than 1.
     */
    var max: Int = 100
        private set

    init {
        clipToOutline = true
        addView(track, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(fill, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 28 dp in pixels; the icon sits half its own size above the bottom edge.
        val size = (28 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = size / 2 })
        // The built-in colours stay until setup loads theme images to replace them.
        setFillDrawable(ColorDrawable(context.getColor(R.color.overlay_slider_fill)))
        track.setImageDrawable(ColorDrawable(context.getColor(R.color.overlay_slider_track)))
    }

    private fun setFillDrawable(drawable: Drawable) {
        // Bottom gravity with vertical clipping makes the fill grow upward as the level rises.
        val clip = ClipDrawable(drawable, Gravity.BOTTOM, ClipDrawable.VERTICAL)
        fillDrawable = clip
        fill.setImageDrawable(clip)
        // A new drawable starts at the current value instead of empty.
        applyLevel()
    }

    /**
     * Theme images (each may be missing: the built-in colours stay), the start value and the
     * maximum. [muteIcon] replaces the icon at value 0.
     */
    fun setup(icon: File?, muteIcon: File?, progress: File?, background: File?, value: Int, max: Int) {
        // A max of 0 or less becomes 1, which keeps the division in applyLevel and the touch
        // mapping valid.
        this.max = if (max > 0) max else 1
        normalIcon = icon
        this.muteIcon = muteIcon
        // decodeFile gives null for an unreadable file, so the colour fill is then kept.
        progress?.let { file -> BitmapFactory.decodeFile(file.absolutePath)?.let { setFillDrawable(BitmapDrawable(resources, it)) } }
        background?.let { file -> BitmapFactory.decodeFile(file.absolutePath)?.let { track.setImageBitmap(it) } }
        // Silent, so the start value is not reported back as a user change.
        updateProgress(value, true, false)
    }

    private var interactionEnabled = true
    private var longClickListener: OnLongClickListener? = null
    private val longPress = Runnable { longClickListener?.onLongClick(this) }

    /** A display-only slider (false) leaves its touches to the tile around it. */
    fun setInteractionEnabled(enabled: Boolean) {
        interactionEnabled = enabled
    }

    /** Holding the slider without moving it opens [listener] (the panel tile's details). */
    fun setOnSeekBarLongClickListener(listener: OnLongClickListener?) {
        longClickListener = listener
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    /** Shows [value] (clamped); the listener hears of it unless [silent]. */
    fun updateProgress(value: Int, silent: Boolean, animate: Boolean) {
        val clamped = value.coerceIn(0, max)
        // Compared before the assignment, so the listener hears only real changes; with max 15, a
        // value of 20 is stored as 15.
        val changed = clamped != progress
        progress = clamped
        applyLevel()
        updateIcon()
        if (!silent && changed) progressListener?.onProgress(clamped)
    }

    private fun applyLevel() {
        // Long math avoids overflow. For example, progress 7 of 15 gives 70000 / 15 = 4666, so
        // about 47% of the fill shows.
        fillDrawable?.level = (progress * 10000L / max.coerceAtLeast(1)).toInt()
    }

    private fun updateIcon() {
        // The mute image is used only at exactly 0 and only when the theme has one.
        val file = if (progress == 0 && muteIcon != null) muteIcon else normalIcon
        // Glide loads only while attached; onAttachedToWindow repeats the call so an earlier
        // choice still appears.
        if (file != null && isAttachedToWindow) Glide.with(this).load(file).into(icon)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateIcon()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the whole gesture to the parent tile.
        if (!interactionEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> postDelayed(longPress, android.view.ViewConfiguration.getLongPressTimeout().toLong())
            // Movement before the long-press timeout counts as a drag and cancels the pending long
            // press; up and cancel also drop it.
            MotionEvent.ACTION_MOVE -> if (event.eventTime - event.downTime < android.view.ViewConfiguration.getLongPressTimeout()) removeCallbacks(longPress)
            else -> removeCallbacks(longPress)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps scrolling parents from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                if (height > 0) {
                    // The top of the view maps to max and the bottom to 0. For example, height 200
                    // and y 50 give a ratio of 0.75; with max 15 that is round(11.25) = 11. A
                    // plain tap also sets the value.
                    val ratio = 1f - (event.y / height).coerceIn(0f, 1f)
                    updateProgress(Math.round(ratio * max), false, false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true
    }
}
