/*
 * Shows a three-step guide overlay and filters touches so that only each step's highlighted area
 * reaches the views beneath it. Construction inflates the layout and checks that every required
 * child exists. It keeps the animation views and step containers in a ButtonGridBinding, plus
 * per-step hit targets: the whole wallpaper animation view for step 0 and dp rectangles for steps
 * 1 and 2. showStep shows one container and plays its animation. The continue text and the step-2
 * rectangle call advanceStep, which moves through the steps and after the last one hides the
 * overlay, fires the completion listener and releases the animations. dispatchTouchEvent reads
 * currentStep, so hit testing follows the step that was last shown.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import app.centercontroller.callbacks.HighlightRect
import app.executor.StringResolver
import app.settings.state.ButtonGridBinding
import app.util.AppContextHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.elbelix.widget.wallpaper.centercontroller.R
import com.monti.lib.pag.PagAnimationView

/**
 * 控制中心引导页覆盖层
 */
class GuideOverlayView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /** 引导页完成回调 */
    private var onGuideCompleteListener: (() -> Unit)? = null

    /** 第二步删除按钮点击回调 */
    private var onStep2DeleteClickListener: (() -> Unit)? = null

    /**
     * Filled once in init; showStep, advanceStep and release reach the three animation views
     * through it.
     */
    private val binding: ButtonGridBinding

    /**
     * 当前引导步骤（从 0 开始）
     */
    var currentStep = INITIAL_STEP
        /**
         * Changed only by showStep, which rejects any value outside 0 to totalSteps - 1.
         */
        private set

    private companion object {
        const val INITIAL_STEP = 0
    }

    /**
     * 总步骤数
     */
    private val totalSteps = 3

    /**
     * 每个步骤对应的目标视图
     */
    private val stepTargetViews = mutableMapOf<Int, View>()

    /**
     * 每个步骤高亮的矩形区域（偏移与尺寸单位：dp）
     */
    private val stepHighlightRects = mutableMapOf<Int, HighlightRect>()
    /**
     * Lazy so the list reads binding when showStep first uses it. A plain initializer would run
     * before init assigns binding. List index i matches step i.
     */
    private val stepContainers = lazy {
        listOf(
            binding.step1Container,
            binding.step2Container,
            binding.step3Container
        )
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.guide_overlay_view, this, false)
        addView(rootView)

        // 查找子视图，缺失时抛出异常并给出资源名
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // The arrow images are looked up only so that a missing one fails construction; the
        // results are not kept.
        requireView<ImageView>(R.id.guide_step1_arrow)
        val wallpaperAnimationView = requireView<PagAnimationView>(R.id.guide_step1_pag)
        val step1DescriptionTextView = requireView<TextView>(R.id.guide_step1_text)
        requireView<ImageView>(R.id.guide_step2_arrow)
        val relevantAnimationView = requireView<PagAnimationView>(R.id.guide_step2_pag)
        val step2DescriptionTextView = requireView<TextView>(R.id.guide_step2_text)
        requireView<ImageView>(R.id.guide_step3_arrow)
        val smartControlAnimationView = requireView<PagAnimationView>(R.id.guide_step3_pag)
        val step3DescriptionTextView = requireView<TextView>(R.id.guide_step3_text)
        val continueTextView = requireView<TextView>(R.id.next_text_view)
        val step1Container = requireView<ConstraintLayout>(R.id.step1_container)
        val step1Highlight = requireView<View>(R.id.step1_highlight)
        val step2Container = requireView<ConstraintLayout>(R.id.step2_container)
        val step2Highlight = requireView<View>(R.id.step2_highlight)
        val step3Container = requireView<ConstraintLayout>(R.id.step3_container)
        // 根布局须为 ConstraintLayout
        rootView as ConstraintLayout

        binding = ButtonGridBinding().apply {
            this.wallpaperAnimationView = wallpaperAnimationView
            this.relevantAnimationView = relevantAnimationView
            this.smartControlAnimationView = smartControlAnimationView
            this.step1Container = step1Container
            this.step1Highlight = step1Highlight
            this.step2Container = step2Container
            this.step2Highlight = step2Highlight
            this.step3Container = step3Container
        }

        continueTextView.setOnClickListener { advanceStep() }

        step1DescriptionTextView.text = StringResolver.resolve(context, R.string.launcher_guide_step1_desc)
        // Step 0 passes touches through anywhere inside the full bounds of the wallpaper animation
        // view.
        stepTargetViews[0] = wallpaperAnimationView

        step2DescriptionTextView.text = StringResolver.resolve(context, R.string.launcher_guide_step2_desc)
        // Steps 1 and 2 instead use a dp rectangle offset from the top-left of an animation view,
        // converted to pixels on each touch in dispatchTouchEvent.
        stepHighlightRects[1] = HighlightRect(
            view = relevantAnimationView,
            left = 31, top = 31, width = 99, height = 99
        )

        step3DescriptionTextView.text = StringResolver.resolve(context, R.string.launcher_guide_step3_desc)
        stepHighlightRects[2] = HighlightRect(
            view = smartControlAnimationView,
            left = 0, top = 113, width = 160, height = 47
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch inside the step's target view returns false without consuming it, so it can
        // reach views beneath the overlay. Both edges count as inside.
        stepTargetViews[currentStep]?.run {
            val x = ev.rawX
            val y = ev.rawY
            val l = IntArray(2)
            getLocationOnScreen(l)
            val isInTarget = x in l[0].toFloat()..(l[0] + width).toFloat() &&
                    y in l[1].toFloat()..(l[1] + height).toFloat()
            if (isInTarget) {
                return false
            }
        }

        stepHighlightRects[currentStep]?.run {
            val x = ev.rawX
            val y = ev.rawY
            val l = IntArray(2)
            view.getLocationOnScreen(l)
            // Example: a view at screen x 100, with left and width converting to 62 and 198 px,
            // gives a hit range of 162 to 360 in rawX.
            val rx = l[0] + AppContextHolder.dpToPx(context, left)
            val ry = l[1] + AppContextHolder.dpToPx(context, top)
            val rw = AppContextHolder.dpToPx(context, width)
            val rh = AppContextHolder.dpToPx(context, height)
            val isInRect = x in rx.toFloat()..(rx + rw).toFloat() &&
                    y in ry.toFloat()..(ry + rh).toFloat()
            if (isInRect) {
                // On step 1, a down inside the rectangle goes to the delete listener and is
                // consumed, so the view beneath never sees it. Other actions inside the rectangle
                // return false.
                if (ev.action == MotionEvent.ACTION_DOWN && currentStep == 1) {
                    onStep2DeleteClickListener?.invoke()
                    return true
                }
                if (ev.action == MotionEvent.ACTION_DOWN && currentStep == 2) {
                    // Posted so that the step change, and on the last step the hiding and release,
                    // happen after this dispatch returns. The touch itself still falls through.
                    post { advanceStep() }
                }
                return false
            }
        }
        // Every other touch goes to the overlay's own children, such as the continue text, but is
        // always reported as consumed, which blocks the views beneath.
        super.dispatchTouchEvent(ev)
        return true
    }

    /**
     * 释放引导层资源（停止动画、清除回调）
     */
    fun release() {
        // Also runs on detach and after the last step. Listeners are cleared too, so they must be
        // set again before the overlay is reused.
        binding.wallpaperAnimationView.stop()
        binding.relevantAnimationView.stop()
        binding.smartControlAnimationView.stop()
        binding.wallpaperAnimationView.clearAnimation()
        binding.relevantAnimationView.clearAnimation()
        binding.smartControlAnimationView.clearAnimation()
        onGuideCompleteListener = null
        onStep2DeleteClickListener = null
    }

    /**
     * 前进到下一个引导步骤
     */
    fun advanceStep() {
        if (currentStep == 0) binding.wallpaperAnimationView.stop()
        // With totalSteps 3, steps 0 and 1 advance and step 2 finishes. The completion listener
        // runs before release, which would otherwise null it first.
        if (currentStep < totalSteps - 1) {
            showStep(currentStep + 1)
        } else {
            visibility = GONE
            onGuideCompleteListener?.invoke()
            release()
        }
    }

    /**
     * 显示指定引导步骤
     */
    fun showStep(step: Int) {
        // An out-of-range step is ignored and leaves the state unchanged.
        if (step < 0 || step >= totalSteps) return
        currentStep = step
        stepContainers.value.forEachIndexed { i, container ->
            container.visibility = if (i == step) VISIBLE else GONE
        }
        // All three animations stop before the new step's animation plays, so only one runs at a
        // time.
        binding.wallpaperAnimationView.stop()
        binding.relevantAnimationView.stop()
        binding.smartControlAnimationView.stop()
        when (currentStep) {
            0 -> binding.wallpaperAnimationView.play()
            1 -> binding.relevantAnimationView.play()
            2 -> {
                binding.smartControlAnimationView.play()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun setOnGuideCompleteListener(listener: () -> Unit) {
        onGuideCompleteListener = listener
    }

    fun setOnStep2DeleteClickListener(listener: () -> Unit) {
        onStep2DeleteClickListener = listener
    }
}
