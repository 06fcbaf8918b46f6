/*
 * Steps the AI fragment's PAG loading animation through phases kept in its loadingState. In state
 * 1 the first clip's end starts the looping second clip and sets state 2. When other code sets
 * state 3, the next loop restarts with the final clip played once and sets state 0. The end of
 * that clip hides the view and loads the result image.
 */
package app.wallpaper.ui

import androidx.core.view.isGone
import com.prisanex.app.fragment.AiFragment
import org.libpag.PAGView

class LoadingAnimListener(
    val fragment: AiFragment
) : PAGView.PAGViewListener {

    override fun onAnimationStart(pagView: PAGView) {
    }

    override fun onAnimationUpdate(pagView: PAGView) {
    }

    override fun onAnimationRepeat(pagView: PAGView) {
        if (fragment.loadingState == 3) {
            fragment.binding.pagView.apply {
                setPath("assets://pag/ai_loading_3.pag")
                // One play only, so onAnimationEnd fires next, with the state at 0.
                setRepeatCount(1)
                play()
                fragment.loadingState = 0
            }
        }
    }

    override fun onAnimationCancel(pagView: PAGView) {
    }

    override fun onAnimationEnd(pagView: PAGView) {
        when (fragment.loadingState) {
            1 -> {
                fragment.loadingState = 2
                fragment.binding.pagView.apply {
                    setPath("assets://pag/ai_loading_2.pag")
                    // 0 makes PAG loop without end, so only onAnimationRepeat can move past this
                    // phase.
                    setRepeatCount(0)
                    play()
                }
            }

            0 -> {
                fragment.binding.pagView.isGone = true
                fragment.loadResultImage()
            }
        }
    }
}
