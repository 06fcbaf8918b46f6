/*
 * Runs when a popup animation ends. Every type clears the popup's dismissing flag and drops its
 * dismissAnimator reference. Type 0 also hides the popup, puts the container's translationY back
 * to 0 and calls dismissListener.
 */
package app.centercontroller.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView

/**
 * 弹窗动画结束回调实现类
 *
 */
class PopupAnimatorListener(
    val popup: FullscreenPopupView,
    val type: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(p1: Animator) {
        when (type) {
            // 隐藏弹窗并复位位移
            0 -> {
                popup.visibility = View.GONE
                popup.dismissing = false
                (popup.binding.popupContainer as ConstraintLayout).translationY = 0f
                // The listener is optional. It runs after the popup is already GONE and dismissing
                // is false, but before dismissAnimator is cleared.
                popup.dismissListener?.invoke()
                popup.dismissAnimator = null
            }

            1 -> {
                popup.dismissing = false
                popup.dismissAnimator = null
            }

            else -> {
                popup.dismissing = false
                popup.dismissAnimator = null
            }
        }
    }
}
