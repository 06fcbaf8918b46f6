package app.download

/* SDK branch imports (Material AppBarLayout's lift colour animation internals, the else mode): not in this build.
import a1.a_2
import com.google.android.material.appbar.AppBarLayout
import l8.g_2
*/
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.ViewGroup
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * The state arguments are untyped and mode decides their types. Mode 0 needs four Ref.FloatRef
 * values. Any other mode needs ColorStateLists for startState and endState, g_2 for pivotState, an
 * Int in extraState and an AppBarLayout as target. A wrong type throws ClassCastException on the
 * first frame.
 * Main code constructs mode 0 only (HomeCenterAdapter2's layout wiggle); the other mode is
 * Material's AppBarLayout lift animation (SDK) and is kept as text.
 */
class ViewAnimationListener(
    private val target: ViewGroup, private val startState: Any,
    private val endState: Any, private val pivotState: Any,
    private val extraState: Serializable, private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val startValues = startState as Ref.FloatRef
                val endValues = endState as Ref.FloatRef
                val pivotValues = pivotState as Ref.FloatRef
                val extra = extraState as Ref.FloatRef
                val fraction = animator.animatedFraction

                // Mode 0 moves x from startState to endState and y from pivotState to extraState,
                // both linearly by animatedFraction.
                val x = startValues.element + (endValues.element - startValues.element) * fraction
                target.translationX = x

                val y = pivotValues.element + (extra.element - pivotValues.element) * fraction
                target.translationY = y
            }

            /* SDK branch (Material AppBarLayout's lift-on-scroll colour, obfuscated members u/v/q, a1.a_2, l8.g_2): not in this build.
            else -> {
                val downționar = endState as ColorStateList
                val single = startState as ColorStateList

                // Reads animatedValue rather than the fraction, so the animator must produce Float
                // values.
                val blended = ArgbEvaluator().evaluate(animator.animatedValue as Float, single.defaultColor, downționar.defaultColor) as Int
                val tint = ColorStateList.valueOf(blended)

                val shape = pivotState as g_2
                shape.m(tint)

                val layout = target as AppBarLayout
                val statusBar = layout.u
                if (statusBar != null) {
                    val old = layout.v
                    // statusBar gets the blended color only while layout.v equals extraState.
                    if (old != null && old == extraState as Int) {
                        a_2.g(statusBar, blended)
                    }
                }

                val liftedElements = layout.q
                if (!liftedElements.isEmpty()) {
                    for (`object` in liftedElements) {
                        if (`object` != null) {
                            throw ClassCastException()
                        }
                        if (shape.a.c != null) {
                            throw NullPointerException()
                        }
                    }
                }
            }
            */
        }
    }
}
