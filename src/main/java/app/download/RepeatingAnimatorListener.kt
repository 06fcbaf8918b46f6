/*
 * Re-randomises three sets of animation targets each time a repeating animator repeats, each set
 * on its own repeat count. On every repeat each counter grows by one. When a counter reaches its
 * period, it resets to 0, the current target is copied into its paired previous value and a new
 * random target is drawn, so readers of these shared refs can interpolate from old to new.
 */
package app.download

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class RepeatingAnimatorListener(
    private val counterA: Ref.FloatRef, private val periodA: Float,
    private val valueC: Ref.FloatRef, private val valueD: Ref.FloatRef,
    private val valueE: Ref.FloatRef, private val valueF: Ref.FloatRef,
    private val counterG: Ref.FloatRef, private val periodG: Float,
    private val valueI: Ref.FloatRef, private val valueJ: Ref.FloatRef,
    private val counterK: Ref.FloatRef, private val periodK: Float,
    private val valueM: Ref.FloatRef, private val valueN: Ref.FloatRef
) : AnimatorListenerAdapter() {

    override fun onAnimationRepeat(animation: Animator) {
        counterA.element += 1.0f
        if (counterA.element >= periodA) {
            counterA.element = 0.0f
            valueC.element = valueD.element
            valueE.element = valueF.element
            // nextFloat is in [0,1), so these give [-1.5, 1.5); the target at 303 gives [0.99,
            // 1.01) and the one at 310 gives [-4, 4).
            valueD.element = (Random.nextFloat() * 1.5f) * 2.0f - 1.5f
            valueF.element = (Random.nextFloat() * 1.5f) * 2.0f - 1.5f
        }

        counterG.element += 1.0f
        if (counterG.element >= periodG) {
            counterG.element = 0.0f
            valueI.element = valueJ.element
            valueJ.element = (Random.nextFloat() * 0.01f) * 2 - 0.01f + 1.0f
        }

        counterK.element += 1.0f
        if (counterK.element >= periodK) {
            counterK.element = 0.0f
            valueM.element = valueN.element
            valueN.element = (Random.nextFloat() * 4.0f) * 2 - 4.0f
        }
    }
}
