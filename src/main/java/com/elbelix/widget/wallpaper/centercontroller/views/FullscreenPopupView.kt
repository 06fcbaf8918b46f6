/*
 * Hosts a full-screen sheet that lists the center controls not yet in use, hands a tapped control
 * to addControlListener, and dismisses on a downward drag. The constructor inflates the sheet,
 * pushes its content below the status bar, and wires a non-scrolling spanned grid to one lazily
 * created HomeCenterAdapter. refreshControls and removeControl then edit that adapter's item list
 * in place. Touch handling intercepts downward, mostly vertical drags and moves the content
 * container with the finger. On release the content either animates off or springs back, and the
 * dismissing flag blocks touch handling once either animation starts.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import utils.DimensionUtils
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import com.bumptech.glide.f_2
import app.media.TaggedDelegate
import app.wallpaper.ui.CallbackDispatcher
import app.home.center.HomeCenterAdapter
import app.home.center.SpacingItemDecoration
import app.centercontroller.callbacks.PopupAnimatorListener
import app.centercontroller.callbacks.PopupTranslationListener
import app.sensor.CommonUtils
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import androidx.constraintlayout.widget.ConstraintLayout
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs

class FullscreenPopupView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    val binding: TaggedDelegate

    /**
     * Holds only the animator created by animateOut, so onDetachedFromWindow can cancel it.
     */
    var dismissAnimator: ValueAnimator? = null
    val animationDuration = 300L
    val shortAnimationDuration = 400L

    var dismissListener: (() -> Unit)? = null

    /**
     * The click lambda reads addControlListener at tap time, so a listener set after construction
     * still receives taps.
     */
    private val lazyGridAdapter = lazy { HomeCenterAdapter { model -> addControlListener?.invoke(model) } }

    var addControlListener: ((HomeCenterControllerModel) -> Unit)? = null

    /**
     * Set true by both release animations and never cleared in this class; while it is true both
     * touch handlers return false.
     */
    var dismissing = false

    private val touchSlop: Int
    var timestamp: Long = 0
    var dragging = false
    var downY = 0f
    var downX = 0f

    init {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // this view's child.
        val root = LayoutInflater.from(context).inflate(R.layout.fullscreen_control_bottom_sheet, this, false)

        addView(root)

        binding = TaggedDelegate.bind(root)

        // Initialize touchSlop from ViewConfiguration
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        // The popup starts hidden, and the touch handlers ignore everything until it is VISIBLE.
        visibility = View.GONE

        // getIdentifier returns 0 when the platform has no such dimension, so only positive ids
        // are read; otherwise the top margin is DEFAULT_VALUE.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

        val statusBarHeight = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            DEFAULT_VALUE
        }

        val layoutParams = binding.popupContentContainer.layoutParams as ConstraintLayout.LayoutParams

        layoutParams.topMargin = statusBarHeight

        binding.popupContentContainer.layoutParams = layoutParams

        val adapter = getGridAdapter()

        val fixedLayoutManager = object : SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL) {

            // The grid cannot scroll vertically, so it does not consume vertical drags by
            // scrolling.
            override fun canScrollVertically(): Boolean = false
        }

        fixedLayoutManager.g = f_2(CallbackDispatcher(adapter, 3))

        fixedLayoutManager.requestLayout()

        binding.recyclerView.layoutManager = fixedLayoutManager

        val horizontalSpacingInDp = DimensionUtils.applyDimension(context, 1, 5f)

        val horizontalSpacingInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics)

        // Both spacing values come from 5f and are truncated to whole pixels by toInt.
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(horizontalSpacingInDp.toInt(), horizontalSpacingInPx.toInt(), 0))

        // Zero out the item animator duration
        (binding.recyclerView.itemAnimator)?.changeDuration = 0

        // getGridAdapter returns the same lazy instance used above, so the adapter given to
        // CallbackDispatcher is the one attached here.
        binding.recyclerView.adapter = getGridAdapter()
    }

    fun removeControl(data: HomeCenterControllerModel) {
        val adapter = getGridAdapter()

        // Matching uses the model's equals, and only the first match is removed. A missing model
        // gives -1 and changes nothing, and the cast needs the adapter's items to be an ArrayList
        // at runtime.
        @Suppress("UNCHECKED_CAST") val index = (adapter.items as ArrayList<HomeCenterControllerModel>).indexOf(data)

        if (index >= 0) {
            (adapter.items as ArrayList<HomeCenterControllerModel>).removeAt(index)

            adapter.notifyItemRemoved(index)
        }
    }

    // Animate the popup out completely and then trigger the dismiss listener
    // startOffsetY is the current translationY to start from so the animation continues smoothly
    fun animateOut(startOffsetY: Float) {
        // Set before the animation starts, so touches that arrive during it are ignored.
        dismissing = true

        // The animated value runs from the current offset to this view's height, e.g. 600 to 2000
        // for a popup 2000 px tall.
        val anim = ValueAnimator.ofFloat(startOffsetY, height.toFloat())

        anim.duration = animationDuration

        anim.interpolator = DecelerateInterpolator()

        anim.addUpdateListener(PopupTranslationListener(this, 1))

        anim.addListener(PopupAnimatorListener(this, DEFAULT_VALUE))

        anim.start()

        dismissAnimator = anim
    }

    private fun getGridAdapter(): HomeCenterAdapter {
        return lazyGridAdapter.value
    }

    /**
     * Shows every supported type that is missing from currentTypes, in the order of
     * allSupportedTypes; entries in currentTypes that are outside this list have no effect.
     */
    fun refreshControls(currentTypes: List<HomeCenterControllerType>, currentMusicInfo: MusicInfoModel) {
        val ctx = context

        val allSupportedTypes = listOf(
            HomeCenterControllerType.NETWORK_GROUP,
            HomeCenterControllerType.MUSIC,
            HomeCenterControllerType.AUTO_ROTATE,
            HomeCenterControllerType.MUTE,
            HomeCenterControllerType.BRIGHTNESS,
            HomeCenterControllerType.VOLUME,
            HomeCenterControllerType.DO_NOT_DISTURB,
            HomeCenterControllerType.FLASHLIGHT,
            HomeCenterControllerType.TIMING,
            HomeCenterControllerType.CALCULATOR,
            HomeCenterControllerType.CAMERA,
            HomeCenterControllerType.RECORDING,
            HomeCenterControllerType.RECORD,
            HomeCenterControllerType.BATTERY,
            HomeCenterControllerType.SCREENSHOT,
            HomeCenterControllerType.SETUP,
            HomeCenterControllerType.AIRPLANE_MODE,
            HomeCenterControllerType.WIFI,
            HomeCenterControllerType.MOBILE_DATA,
            HomeCenterControllerType.BLUETOOTH,
            HomeCenterControllerType.AUTO_BRIGHTNESS,
            HomeCenterControllerType.NIGHT_SHIFT,
            HomeCenterControllerType.HOTSPOT,
            HomeCenterControllerType.SYNC
        )

        // If currentTypes holds MUSIC and WIFI, 22 of the 24 types remain.
        val excludedTypes = allSupportedTypes.filterNot { currentTypes.contains(it) }

        // Types for which buildControllerModel returns null are dropped, so the grid can show
        // fewer cells than excludedTypes has.
        val excludedControllers = excludedTypes.mapNotNull {

            CommonUtils.buildControllerModel(ctx, it, currentMusicInfo)
        }

        val adapter = getGridAdapter()

        @Suppress("UNCHECKED_CAST")
        val items = adapter.items as ArrayList<HomeCenterControllerModel>

        // The adapter's own list is edited in place, and since all of it changes,
        // notifyDataSetChanged redraws every cell.
        items.clear()

        items.addAll(excludedControllers)

        adapter.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancel dismiss animator if running
        dismissAnimator?.cancel()

        dismissAnimator = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A hidden or animating popup lets every event pass to its children.
        if (visibility != VISIBLE || dismissing) return false

        when (ev.action) {

            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                downX = ev.rawX
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val diffY = ev.rawY - downY
                val diffX = ev.rawX - downX

                // Intercepts only when vertical travel beats both the slop and the horizontal
                // travel and points down: with slop 24, diffY 40 and diffX 10 intercepts, diffY
                // -40 does not, and diffY 30 with diffX 35 stays with the child.
                if (!dragging && abs(diffY) > touchSlop && abs(diffY) > abs(diffX)) {
                    // Vertical drag detected
                    if (diffY > 0) {
                        dragging = true
                        // Intercept so we receive move events in onTouchEvent
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (visibility != VISIBLE || dismissing) return false

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                downX = event.rawX
                dragging = false
                // Claiming the down event makes this view the target when no child took it;
                // onInterceptTouchEvent is then not called for this gesture, which is why the move
                // branch repeats the drag detection.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val diffY = event.rawY - downY
                val diffX = event.rawX - downX

                if (!dragging && abs(diffY) > touchSlop && abs(diffY) > abs(diffX)) {
                    if (diffY > 0) {
                        dragging = true
                    }
                }

                if (dragging) {
                    // translate root visually for immediate feedback
                    val translation = diffY.coerceAtLeast(0f)

                    binding.popupContentContainer.translationY = translation
                }

                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {

                if (dragging) {
                    val stopOffsetY = binding.popupContentContainer.translationY

                    // The threshold is a quarter of the height: at 2000 px it is 500, so stopping
                    // at 600 calls animateOut(600), and stopping at 300 springs back from 300 to 0
                    // over 200 ms.
                    val dismissThreshold = getDismissThreshold()

                    if (stopOffsetY >= dismissThreshold) {
                        animateOut(stopOffsetY)
                    } else {
                        // Bounce back
                        dismissing = true

                        // dismissing was set just before this, so touches are also ignored during
                        // the spring-back.
                        val anim = ValueAnimator.ofFloat(stopOffsetY, 0f)

                        anim.duration = 200L

                        anim.interpolator = DecelerateInterpolator()

                        anim.addUpdateListener(PopupTranslationListener(this, 0))

                        anim.addListener(PopupAnimatorListener(this, 1))

                        anim.start()
                    }
                }

                // A release without a drag skips both animations and still consumes the event.
                dragging = false
                return true
            }
        }

        // Any action not matched above returns false.
        return false
    }

    private fun getDismissThreshold(): Float {
        return height * 0.25f
    }

    fun setOnAddControlListener(listener: (HomeCenterControllerModel) -> Unit) {
        addControlListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    companion object {
        /**
         * Used as the status-bar fallback margin and as the argument that animateOut passes to
         * PopupAnimatorListener.
         */
        const val DEFAULT_VALUE = 0
    }
}
