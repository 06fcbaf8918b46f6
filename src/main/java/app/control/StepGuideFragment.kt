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
import core.AppContainer
import databinding.CategoryBinding
import widget.ButtonUtils

/**
 * Guide page with two step flags. The dialog's action button and the swipe animation change only
 * once both flags are true.
 */
class StepGuideFragment : Fragment() {

    lateinit var binding: CategoryBinding
    /**
     * Within this class only index 1 is written, and only ever to true.
     */
    @JvmField val stepStates: ArrayList<Boolean> = arrayListOf(false, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(2131558723, container, false)
        // missingId tracks the view being checked, so the exception names the first one missing.
        var missingId = 2131361807
        if ((ViewBindings.findChildViewById(view, 2131361807) as TextView?) != null) {
            missingId = 2131361808
            if ((ViewBindings.findChildViewById(view, 2131361808) as ConstraintLayout?) != null) {
                missingId = 2131361809
                if ((ViewBindings.findChildViewById(view, 2131361809) as TextView?) != null) {
                    missingId = 2131361976
                    val button = ViewBindings.findChildViewById(view, 2131361976) as Button?
                    if (button != null) {
                        missingId = 2131361977
                        if ((ViewBindings.findChildViewById(view, 2131361977) as TextView?) != null) {
                            missingId = 2131363327
                            if ((ViewBindings.findChildViewById(view, 2131363327) as ImageView?) != null) {
                                missingId = 2131363328
                                if ((ViewBindings.findChildViewById(view, 2131363328) as TextView?) != null) {
                                    missingId = 2131363329
                                    if ((ViewBindings.findChildViewById(view, 2131363329) as ImageView?) != null) {
                                        missingId = 2131363330
                                        val constraintLayout = ViewBindings.findChildViewById(view, 2131363330) as ConstraintLayout?
                                        if (constraintLayout != null) {
                                            missingId = 2131363425
                                            val dividerView = ViewBindings.findChildViewById(view, 2131363425) as View?
                                            if (dividerView != null) {
                                                missingId = 2131363445
                                                val pagView = ViewBindings.findChildViewById(view, 2131363445) as PagAnimationView?
                                                if (pagView != null) {
                                                    // Only these views are kept. The other lookups just
                                                    // assert that the view exists.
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
        val context = getContext() ?: return

        val binding1 = binding
        (binding1.stepLayout as ConstraintLayout).setOnClickListener(WallpaperClickListener(context, this, 0))
        (binding1.stepButton as Button).setOnClickListener(WallpaperClickListener(context, this, 1))
        // Code 1 reruns refreshSteps on every resume, then sets the dialog input to whether all
        // steps are true.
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
        // Initial refresh so the button state is right before the first resume.
        refreshSteps()
    }

    fun refreshSteps() {
        val context = getContext() ?: return
        val hasOverlay = AppContainer.getInstance().hasOverlayPermission(context)
        if (hasOverlay) {
            ButtonUtils.updateButton(context, binding.stepButton as Button, true)
            // Once set, the flag stays true: the else branch only updates the button.
            stepStates[1] = true
        } else {
            ButtonUtils.updateButton(context, binding.stepButton as Button, false)
        }
        // Any flag not true returns early. For example, [false, true] leaves the dialog and the
        // animation untouched.
        if (stepStates.any { it != true }) return

        val dialog = ActivityHolder.activityRef?.get()
        if (dialog != null) {
            val guideDialog = dialog as GuideDialog
            // Along with enabling input, the dialog's action button is marked selected and
            // clickable.
            guideDialog.setInputEnabled(true)
            (guideDialog.binding.actionButton as Button).setSelected(true)
            (guideDialog.binding.actionButton as Button).setClickable(true)
        }
        (binding.swipeAnimation as PagAnimationView).play()
        (binding.swipeAnimation as PagAnimationView).visibility = View.VISIBLE
    }
}
