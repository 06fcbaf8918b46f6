package androidx.recyclerview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * The panel's edit-mode shake of a tile's container (HomeCenterAdapter2.updateEditAnimation): on each
 * repeat the old targets become the start values and new targets are drawn in [-2, 2).
 */
class l_2(
    private val fromX: Ref.FloatRef, private val toX: Ref.FloatRef,
    private val fromY: Ref.FloatRef, private val toY: Ref.FloatRef,
) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        fromX.element = toX.element
        fromY.element = toY.element
        toX.element = Random.nextFloat() * 2f * 2 - 2f
        toY.element = Random.nextFloat() * 2f * 2 - 2f
    }
}
