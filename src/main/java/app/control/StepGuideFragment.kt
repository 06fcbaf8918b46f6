/*
 * Shows the step page of the guide: a tappable step row, a step button and a swipe animation that
 * appears once every step is done. onCreateView checks the layout's required views and keeps five
 * in binding; onViewCreated gives the row and button listeners, registers an OwnerObserver with
 * code 1 and calls refreshSteps. refreshSteps records the overlay permission in stepStates and,
 * when all entries are true, enables the guide dialog and its action button and plays the
 * animation. On each resume the observer calls refreshSteps again and then sets the dialog's input
 * from stepStates.
 */
package app.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.monti.lib.pag.PagAnimationView
import com.prisanex.app.R
import core.AppContainer
import databinding.CategoryBinding
import widget.ButtonUtils

class StepGuideFragment : Fragment() {

    lateinit var binding: CategoryBinding
    /**
     * Two step flags, both false at first; refreshSteps writes only index 1 and only to true, so
     * completion also needs index 0 to be true. OwnerObserver reads this list to decide whether
     * the dialog's input is enabled.
     */
    @JvmField val stepStates: ArrayList<Boolean> = arrayListOf(false, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_guide_step, container, false)
        // missingId follows each lookup, so the exception names the first absent view, for example
        // guide_step_icon2 when every earlier view was found.
        var missingId = R.id.guide_step_title
        if ((ViewBindings.findChildViewById(view, R.id.guide_step_title) as TextView?) != null) {
            missingId = R.id.guide_page_content
            if ((ViewBindings.findChildViewById(view, R.id.guide_page_content) as ConstraintLayout?) != null) {
                missingId = R.id.guide_step_text3
                if ((ViewBindings.findChildViewById(view, R.id.guide_step_text3) as TextView?) != null) {
                    missingId = R.id.guide_step_button
                    val button = ViewBindings.findChildViewById(view, R.id.guide_step_button) as Button?
                    if (button != null) {
                        missingId = R.id.guide_step_button_text
                        if ((ViewBindings.findChildViewById(view, R.id.guide_step_button_text) as TextView?) != null) {
                            missingId = R.id.guide_step_icon1
                            if ((ViewBindings.findChildViewById(view, R.id.guide_step_icon1) as ImageView?) != null) {
                                missingId = R.id.guide_step_text1
                                if ((ViewBindings.findChildViewById(view, R.id.guide_step_text1) as TextView?) != null) {
                                    missingId = R.id.guide_step_icon2
                                    if ((ViewBindings.findChildViewById(view, R.id.guide_step_icon2) as ImageView?) != null) {
                                        missingId = R.id.guide_step_layout
                                        val constraintLayout = ViewBindings.findChildViewById(view, R.id.guide_step_layout) as ConstraintLayout?
                                        if (constraintLayout != null) {
                                            missingId = R.id.guide_step_divider
                                            val dividerView = ViewBindings.findChildViewById(view, R.id.guide_step_divider) as View?
                                            if (dividerView != null) {
                                                missingId = R.id.guide_swipe_animation
                                                val pagView = ViewBindings.findChildViewById(view, R.id.guide_swipe_animation) as PagAnimationView?
                                                if (pagView != null) {
                                                    // Only five views are stored; the titles, texts and
                                                    // icons checked above just have to exist.
                                                    binding = CategoryBinding(
                                                        view as ConstraintLayout,
                                                        button,
                                                        constraintLayout,
                                                        dividerView,
                                                        pagView
                                                    )
                                                    return binding.root as ConstraintLayout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context nothing is wired, no observer is added and refreshSteps is never
        // called for this view.
        val context = getContext() ?: return

        val binding1 = binding
        (binding1.stepLayout as ConstraintLayout).setOnClickListener(WallpaperClickListener(context, this, 0))
        (binding1.stepButton as Button).setOnClickListener(WallpaperClickListener(context, this, 1))
        getViewLifecycleOwner().lifecycle.addObserver(
            OwnerObserver(
                this,
                1
            )
        )

        (binding1.swipeAnimation as PagAnimationView).setAnimationDefaults(
            "pag/set_control_swipe_left.pag",
            true,
        )
        (binding1.swipeAnimation as PagAnimationView).visibility = View.GONE
        refreshSteps()
    }

    fun refreshSteps() {
        val context = getContext() ?: return
        // The button's look follows the permission each time, but stepStates[1] is only ever set
        // to true, so a permission revoked later still counts as done.
        val hasOverlay = AppContainer.getInstance().hasOverlayPermission(context)
        if (hasOverlay) {
            ButtonUtils.updateButton(context, binding.stepButton as Button, true)
            stepStates[1] = true
        } else {
            ButtonUtils.updateButton(context, binding.stepButton as Button, false)
        }
        // With [false, true] this returns and leaves the dialog and animation unchanged; only
        // [true, true] reaches the code below.
        if (stepStates.any { it != true }) return

        // Besides enabling input, the dialog's action button is selected and made clickable.
        val dialog = ActivityHolder.activityRef?.get()
        if (dialog != null) {
            val guideDialog = dialog as GuideDialog
            guideDialog.setInputEnabled(true)
            (guideDialog.binding.actionButton as Button).setSelected(true)
            (guideDialog.binding.actionButton as Button).setClickable(true)
        }
        (binding.swipeAnimation as PagAnimationView).play()
        (binding.swipeAnimation as PagAnimationView).visibility = View.VISIBLE
    }
}
