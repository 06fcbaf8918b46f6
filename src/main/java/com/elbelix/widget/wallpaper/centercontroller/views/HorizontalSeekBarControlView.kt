/*
 * Draws a horizontal slider from three loaded images and turns drags into a clamped integer
 * progress. The CustomPullView root reports pull distances, and the pull listener adds them to the
 * ratio the drag began at. It then updates progress and calls the drag-start and dragging
 * listeners; the value the drag ends on is posted through a ProgressHandler. setCurrentProgress is
 * the single path that clamps progress and moves both the ClipDrawable level and the thumb
 * translation. While a drag is active, progressLocked makes updateProgress ignore outside values.
 * loadImages sets the range and starts the Glide loads, and onDetachedFromWindow drops the images
 * and any pending post.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import bindings.BrightnessViews
import app.centercontrol.StyleableAttrs
import app.centercontroller.callbacks.ProgressHandler
import app.centercontroller.callbacks.ProgressListener
import app.centercontroller.callbacks.PullDirection
import app.centercontroller.callbacks.PullingListener
import app.centercontroller.callbacks.SeekBarDrawableCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.ClipDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.elbelix.widget.wallpaper.centercontroller.R
import java.io.File

/**
 * 横向拖动 SeekBar 控制视图
 * 带滑块的水平滑动控制器，包含轨道、滑块图标和按比例裁剪的进度层
 */
class HorizontalSeekBarControlView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Holds the track, the pull view and the thumb. It is built in the first init, which runs
     * before the property initializers below it and before the second init.
     */
    val viewHolder: BrightnessViews

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.seek_bar_control_view, this, false)
        addView(rootView)

        // 查找子视图，缺失时抛出异常并给出资源名
        fun <T : View> requireView(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val trackView = requireView<ImageView>(R.id.progress_image_view)
        // The inflated root itself must be a CustomPullView; otherwise the cast throws during
        // construction.
        val pullView = rootView as CustomPullView
        val thumbView = requireView<ImageView>(R.id.thumb_image_view)
        viewHolder = BrightnessViews(trackView, pullView, thumbView, 5)
    }

    /**
     * 渐变图 Drawable（ClipDrawable 类型）
     * 通过 setLevel 控制显示范围
     */
    var levelDrawable: ClipDrawable? = null

    /** 当前进度 */
    var progress: Int = DEFAULT_PROGRESS

    /** 最大进度 */
    private var maxProgress: Int = DEFAULT_MAX_PROGRESS

    /** 是否锁定进度更新 */
    private var progressLocked = false

    /** 轨道宽度 */
    private var trackWidth = 0

    /** 是否反向 */
    private var reverse = false

    /** 滑块圆钮宽度 */
    var thumbWidth = 0

    /** 拖动进度监听 */
    private var onDraggingListener: ((progress: Float) -> Any?)? = null

    /** 开始拖动监听 */
    private var onDragStartListener: (() -> Any?)? = null

    /**
     * Created on first use, which may be setProgressListener, the end of a drag or detach.
     */
    private val progressHandler = lazy {
        ProgressHandler(this)
    }

    companion object {
        const val DEFAULT_PROGRESS = 0
        const val DEFAULT_MAX_PROGRESS = 100

        /** SeekBarDrawableCallback: re-applies [progress] once an image has loaded. */
        @JvmStatic
        fun applyProgress(view: HorizontalSeekBarControlView, progress: Int) = view.setCurrentProgress(progress)
    }

    init {
        if (attrs != null) {
            // segmentLength becomes trackWidth, the pixel length used for thumb travel and as the
            // pull distance for a full 0 to 1 change. iconWidth sizes the thumb.
            val a = context.obtainStyledAttributes(attrs, StyleableAttrs.SeekBarControl, 0, 0)
            trackWidth = a.getDimension(
                StyleableAttrs.SeekBarControl_segmentLength,
                0f
            ).toInt()
            reverse = a.getBoolean(StyleableAttrs.SeekBarControl_reverse, false)
            thumbWidth = a.getDimension(
                StyleableAttrs.SeekBarControl_iconWidth,
                0f
            ).toInt()
            a.recycle()
        }

        // A positive icon width makes the thumb square at that size; otherwise its layout size is
        // kept.
        if (thumbWidth > 0) {
            viewHolder.thumb.layoutParams.width = thumbWidth
            viewHolder.thumb.layoutParams.height = thumbWidth
        }

        // Needed because applyTranslation can move the thumb up to half its width outside the left
        // edge, and it must not be clipped.
        clipChildren = false
        clipToPadding = false

        viewHolder.pullView.apply {
            setPullDirection(PullDirection.RIGHT)
            // Progress is locked during a drag so updateProgress calls don't fight it. The start
            // callback fires only on the first event of a pull, and reaching either end
            // clears the lock. Example: a pull of 0.505 with max 100 gives progress 50, and the
            // dragging callback receives 0.5.
            // The pull reports distances from the touch-down point; the slider turns them into the
            // track ratio, starting from the progress the drag began at.
            var startRatio = 0f
            // True from the first onPulling until the pull ends or is cancelled. It controls both
            // when startRatio is captured and the one-time start callback.
            var dragging = false
            val pullingListener = { pullProgress: Float ->
                val wasLocked = dragging
                dragging = true
                progressLocked = true
                val newProgress = (pullProgress * maxProgress).toInt()
                setCurrentProgress(newProgress)
                if (!wasLocked) {
                    onDragStartListener?.invoke()
                }
                onDraggingListener?.invoke(newProgress.toFloat() / maxProgress.toFloat())
                if (pullProgress >= 1f || pullProgress <= 0f) {
                    progressLocked = false
                }
            }
            setPullingListener(object : PullingListener {
                override fun onPulling(distance: Float, forward: Boolean) {
                    // startRatio is taken only on a drag's first event, so later distances are
                    // added to the drag's origin. Example: progress 30 of 100, trackWidth 200 px
                    // and distance 50 give 0.3 + 0.25 = 0.55, so progress is 55.
                    if (!dragging) startRatio = progress.toFloat() / maxProgress.toFloat()
                    // Without a configured track width, the view width is used instead, kept at 1
                    // or more so the division never divides by zero.
                    val length = if (trackWidth > 0) trackWidth.toFloat() else width.toFloat().coerceAtLeast(1f)
                    pullingListener((startRatio + distance / length).coerceIn(0f, 1f))
                }

                override fun onPullEnd(distance: Float) {
                    progressLocked = false
                    dragging = false
                    // The value the drag ended on goes to the progress listener (volume, seek).
                    progressHandler.value.post(progress)
                }

                // A cancel unlocks like an end but posts nothing, so the progress listener gets no
                // final value.
                override fun onPullCancel(distance: Float) {
                    progressLocked = false
                    dragging = false
                }
            })
        }
    }

    /**
     * 设置当前进度并更新 UI
     * 同步更新渐变图和滑块位置
     * @param progress 目标进度（会被 clamp 到 0~maxProgress）
     */
    private fun setCurrentProgress(progress: Int) {
        // maxProgress must not be negative, since coerceIn throws on an empty range. It should
        // also be positive, since the ratio divides by it.
        this.progress = progress.coerceIn(0, this.maxProgress)
        val progressRatio = this.progress.toFloat() / this.maxProgress.toFloat()
        applyLevel(progressRatio)
        applyTranslation(progressRatio)
    }

    /**
     * 加载图片
     * 依次加载背景图（track）、滑块动图（thumb）和渐变图（ClipDrawable）
     * @param thumbFile 滑块图片文件
     * @param trackFile 背景轨道图片文件
     * @param levelFile 渐变图文件
     * @param progress 初始进度
     * @param maxProgress 最大进度值
     */
    fun loadImages(
        thumbFile: File?,
        trackFile: File?,
        levelFile: File?,
        progress: Int,
        maxProgress: Int
    ) {
        // The range and start value are applied before any image arrives. The thumb moves now; the
        // level has no effect until levelDrawable is set.
        this.maxProgress = maxProgress
        this.progress = progress

        setCurrentProgress(progress)

        // Three independent Glide loads, tied to this view's lifecycle, that may finish in any
        // order. Each hands its result to a SeekBarDrawableCallback built with a different number.
        Glide.with(this@HorizontalSeekBarControlView)
            .load(trackFile)
            .into(SeekBarDrawableCallback(this, 0) as Target<Drawable>)

        Glide.with(this@HorizontalSeekBarControlView)
            .asGif()
            .load(thumbFile)
            .into(SeekBarDrawableCallback(this, 2) as Target<GifDrawable>)

        Glide.with(this@HorizontalSeekBarControlView)
            .asBitmap()
            .load(levelFile)
            .into(SeekBarDrawableCallback(this, 1) as Target<Bitmap>)
    }

    /**
     * 外部更新进度值（拖动中忽略）
     * @param progress 新的进度值
     */
    fun updateProgress(progress: Int) {
        // Outside updates are dropped while a drag holds the lock, so the thumb does not jump away
        // from the finger.
        if (progressLocked) return
        setCurrentProgress(progress)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the level drawable and both images, and removes the handler's pending runnable so
        // no progress is delivered after detach.
        this.levelDrawable = null
        viewHolder.track.setImageDrawable(null)
        viewHolder.thumb.setImageDrawable(null)
        with(progressHandler.value) {
            this.pending?.let { view.removeCallbacks(it) }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            // A down stops the parent from intercepting, so a scrolling container cannot take over
            // the horizontal drag; cancel gives interception back. Every event goes on to the pull
            // view, and its result is returned.
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return viewHolder.pullView.dispatchTouchEvent(event)
    }

    /**
     * 根据进度比例设置渐变图层级（0~10000）
     * @param ratio 进度比例（0~1）
     */
    fun applyLevel(ratio: Float) {
        // ClipDrawable levels run from 0 to 10000, so ratio 0.5 gives 5000. Nothing happens while
        // levelDrawable is null.
        levelDrawable?.let { drawable ->
            drawable.level = (ratio * 10000).toInt()
        }
    }

    /**
     * 根据进度比例移动滑块位置
     * 左右边缘各留半个圆钮宽度的间距
     * @param ratio 进度比例（0~1）
     */
    fun applyTranslation(ratio: Float) {
        val halfThumb = thumbWidth / 2f
        // Shifts the thumb left by half its width so its centre follows ratio times trackWidth
        // from its laid-out position. Example: trackWidth 200 and thumbWidth 40 give -20 at 0, 80
        // at 0.5 and 180 at 1.
        val translation = (trackWidth * ratio - halfThumb).coerceIn(-halfThumb, trackWidth - halfThumb)
        viewHolder.thumb.translationX = translation
    }

    /**
     * 设置开始拖动监听器
     */
    fun setOnDragStartListener(listener: () -> Any?) {
        this.onDragStartListener = listener
    }

    /**
     * 设置拖动进度监听器
     * 拖动过程中实时回调进度比例
     */
    fun setOnDraggingListener(listener: (progress: Float) -> Any?) {
        this.onDraggingListener = listener
    }

    /**
     * 设置外部进度变化监听器
     */
    fun setProgressListener(listener: ProgressListener) {
        // Creates the handler if needed; onPullEnd delivers the final progress through it to this
        // listener.
        progressHandler.value.progressListener = listener
    }
}
