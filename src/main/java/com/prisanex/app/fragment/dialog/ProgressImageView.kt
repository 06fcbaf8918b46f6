/*
 * Draws the image only across a left-hand fraction of its width. setProgress sets that fraction
 * either at once or through a 250 ms animation. onDraw reads the shared progress field each time
 * invalidate runs.
 */
package com.prisanex.app.fragment.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.appevents.g_2

class ProgressImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Starts at 1.0, so the whole image shows until setProgress is first called.
     */
    private var progress = 1.0f
    private var animator: ValueAnimator? = null
    private val interpolator = AccelerateInterpolator()

    fun setProgress(progress: Float, use_animation: Boolean) {
        // Cancelling first stops an older animation from overwriting progress after the new target
        // is set.
        if (animator != null) animator!!.cancel()
        // 0~1 범위로 제한한다.
        val progress0: Float = g_2.o(progress, 0.toFloat(), 1.toFloat())

        // 애니메이션을 사용한다면 처리해야 할 일
        if (use_animation) {
            // Starts from the current progress rather than zero, so a change during an animation
            // continues from where it stopped, e.g. 0.3 to 0.8.
            animator = ValueAnimator.ofFloat(this.progress, progress0)
            animator?.duration = 250
            animator?.interpolator = interpolator
            animator?.addUpdateListener { animation: ValueAnimator ->
                this.progress = animation.animatedValue as Float
                invalidate()
            }
            animator?.start()
        } else {
            this.progress = progress0
            invalidate()
        }
    }

    // 실제 뷰를 그릴때 호출 된다.
    override fun onDraw(canvas: Canvas) {
        // 캔버스를 저장
        canvas.save()

        // 진행률만큼의 영역만 그리도록 자른다.
        canvas.clipRect(0f, 0f, width * progress, height.toFloat())
        // 기존에 생성한 기능을 사용한다.(draw)
        super.onDraw(canvas)

        // 캔버스를 복원 시킨다.
        canvas.restore()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
