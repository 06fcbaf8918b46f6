/*
 * Serves as one lifecycle observer for several targets, with onOwnerCreateA choosing how target is
 * cast and what each callback does. Codes 0 and 1 refresh a guide page on resume and stop its
 * animation on pause, code 2 enables the guide dialog and refreshes a button grid, code 3 reveals
 * a pager on destroy, and any other code resumes a waiting coroutine on start.
 */
package app.control

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.monti.lib.pag.PagAnimationView
import com.prisanex.app.view.NavigatePagerView
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class OwnerObserver(
    val target: Any,
    val onOwnerCreateA: Int,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        when (this.onOwnerCreateA) {
            0 -> (target as PermissionGuideFragment).refreshButtonState()
            1 -> {
                val fragment = target as StepGuideFragment
                fragment.refreshSteps()
                val stepStates = fragment.stepStates
                // True only when every step is done; [true, false] gives false and disables the
                // dialog's input.
                val completeComputed = stepStates.all { it == true }
                val dialog = ActivityHolder.activityRef?.get()
                if (dialog != null) {
                    (dialog as GuideDialog).setInputEnabled(completeComputed)
                }
            }
            2 -> {
                val dialog = ActivityHolder.activityRef?.get()
                if (dialog != null) {
                    (dialog as GuideDialog).setInputEnabled(true)
                }
                (target as ButtonGridFragment).updateButtonStates()
            }
            else -> {}
        }
    }

    /**
     * The cast is unchecked; codes 0 to 3 never reach it, so only targets built with another code
     * must be a CancellableContinuation<Unit>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onStart(owner: LifecycleOwner) {
        when (onOwnerCreateA) {
            0, 1, 2, 3 -> {}
            // Resumes the coroutine that waits for the owner to start.
            else -> (target as CancellableContinuation<Unit>).resume(Unit)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        when (onOwnerCreateA) {
            0 -> {
                val fragment = target as PermissionGuideFragment
                (fragment.binding.quaternary as PagAnimationView).stop()
                (fragment.binding.quaternary as PagAnimationView).visibility = View.GONE
            }
            1 -> {
                val fragment = target as StepGuideFragment
                (fragment.binding.swipeAnimation as PagAnimationView).stop()
                (fragment.binding.swipeAnimation as PagAnimationView).visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        when (onOwnerCreateA) {
            3 -> (target as NavigatePagerView).visibility = View.VISIBLE
        }
    }
}
