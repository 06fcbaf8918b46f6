package centercontrol

import android.animation.Animator
import android.view.View

/** The panel tiles' pulse animations, per view: pending starts and running animators (HomeCenterControllerView cancels both on detach). */
object ScalePulseAnimator {
    @JvmField
    val pendingRunnables = LinkedHashMap<View, Runnable>()

    @JvmField
    val animators = LinkedHashMap<View, Animator>()
}
