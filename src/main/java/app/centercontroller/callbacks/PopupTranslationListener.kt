/*
 * Copies each frame's animated value into the popup container's translationY, and does so the same
 * way for every type.
 */
package app.centercontroller.callbacks

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView

/**
 * 弹窗位移动画回调实现类
 *
 */
class PopupTranslationListener(
    val popup: FullscreenPopupView,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(p1: ValueAnimator) {
        when (type) {
            0 -> {
                // animatedValue is cast to Float, so the animator must produce float values, for
                // example one built with ofFloat. An int animator would throw ClassCastException
                // on its first frame.
                val v = p1.animatedValue as Float
                (popup.binding.popupContainer as ConstraintLayout).translationY = v
            }

            1 -> {
                val v = p1.animatedValue as Float
                (popup.binding.popupContainer as ConstraintLayout).translationY = v
            }

            else -> {
                val v = p1.animatedValue as Float
                (popup.binding.popupContainer as ConstraintLayout).translationY = v
            }
        }
    }
}
