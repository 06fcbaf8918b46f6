package app.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.container.AppContainer
import app.settings.state.ButtonGridBinding
import widget.ButtonUtils
import java.lang.ref.Reference

/**
 * Grid of four buttons whose on/off look mirrors the feature states read from AppContainer.
 */
class ButtonGridFragment : Fragment() {
    lateinit var binding: ButtonGridBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false because it is returned from onCreateView
        // and attached by the fragment framework.
        val view = inflater.inflate(2131558724, container, false)
        // Each lookup records its id so a missing view can be reported by name.
        var missingId = 2131361808
        // The ids are checked in a fixed order, and the first null result stops the chain, so the
        // exception names only the first absent view. Some results are only checked and never kept
        // in the binding.
        if (ViewBindings.findChildViewById(view, 2131361808) as ConstraintLayout? != null) {
            missingId = 2131362127
            if (ViewBindings.findChildViewById(view, 2131362127) as TextView? != null) {
                missingId = 2131362128
                val button = ViewBindings.findChildViewById(view, 2131362128) as Button?
                if (button != null) {
                    missingId = 2131362129
                    if (ViewBindings.findChildViewById(view, 2131362129) as TextView? != null) {
                        missingId = 2131362386
                        if (ViewBindings.findChildViewById(view, 2131362386) as TextView? != null) {
                            missingId = 2131362387
                            val button1 = ViewBindings.findChildViewById(view, 2131362387) as Button?
                            if (button1 != null) {
                                missingId = 2131362388
                                if (ViewBindings.findChildViewById(view, 2131362388) as TextView? != null) {
                                    missingId = 2131363156
                                    if (ViewBindings.findChildViewById(view, 2131363156) as TextView? != null) {
                                        missingId = 2131363157
                                        val button2 = ViewBindings.findChildViewById(view, 2131363157) as Button?
                                        if (button2 != null) {
                                            missingId = 2131363158
                                            if (ViewBindings.findChildViewById(view, 2131363158) as TextView? != null) {
                                                missingId = 2131363428
                                                val divider1: View? = ViewBindings.findChildViewById(view, 2131363428)
                                                if (divider1 != null) {
                                                    missingId = 2131363429
                                                    val divider2: View? = ViewBindings.findChildViewById(view, 2131363429)
                                                    if (divider2 != null) {
                                                        missingId = 2131363430
                                                        val divider3: View? = ViewBindings.findChildViewById(view, 2131363430)
                                                        if (divider3 != null) {
                                                            missingId = 2131363634
                                                            if (ViewBindings.findChildViewById(view, 2131363634) as TextView? != null) {
                                                                missingId = 2131363635
                                                                val button3 = ViewBindings.findChildViewById(view, 2131363635) as Button?
                                                                if (button3 != null) {
                                                                    missingId = 2131363636
                                                                    if (ViewBindings.findChildViewById(view, 2131363636) as TextView? != null) {
                                                                        // The inflated root must itself be a
                                                                        // ConstraintLayout, or this cast throws
                                                                        // ClassCastException.
                                                                        val layout = view as ConstraintLayout
                                                                        val fragmentBinding = ButtonGridBinding()
                                                                        fragmentBinding.root = layout
                                                                        fragmentBinding.button = button
                                                                        fragmentBinding.button1 = button1
                                                                        fragmentBinding.button2 = button2
                                                                        fragmentBinding.divider1 = divider1
                                                                        fragmentBinding.divider2 = divider2
                                                                        fragmentBinding.divider3 = divider3
                                                                        fragmentBinding.button3 = button3
                                                                        binding = fragmentBinding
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
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. missingId then holds that view's id,
        // and getResourceName turns it into a readable name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null context means the fragment is detached. No listeners or states are set up in that
        // case.
        val context = context ?: return
        // The observer is tied to the view lifecycle, not the fragment's, so it ends when this
        // view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(OwnerObserver(this, 2))

        (binding.button1 as Button).setOnClickListener(ButtonGridClickListener(context, 0))
        (binding.button3 as Button).setOnClickListener(ButtonGridClickListener(context, 1))
        (binding.button2 as Button).setOnClickListener(ButtonGridClickListener(context, 2))
        (binding.button as Button).setOnClickListener(ButtonGridClickListener(context, 3))

        // The listener indices 0 to 3 above go to button1, button3, button2 and button, so an
        // index does not match the name's suffix. States are drawn only after the listeners are
        // attached.
        updateButtonStates()
        // The activity is held through a Reference that may already be cleared, so host can be
        // null and the update is skipped. The referent must be the GuideDialog, or the cast throws.
        val reference: Reference<*>? = ActivityHolder.activityRef
        val host: GuideDialog? = if (reference != null) reference.get() as GuideDialog? else null
        if (host != null) {
            host.setInputEnabled(true)
        }
    }

    /**
     * Rereads every flag on each call, so this can be called again after a state changes. It does
     * nothing while the fragment is detached.
     */
    fun updateButtonStates() {
        val context = context ?: return
        val cfg = AppContainer
        if (cfg.featureStates().isButton1Active(context)) {
            ButtonUtils.updateButton(context, binding.button1 as Button, true)
        } else {
            ButtonUtils.updateButton(context, binding.button1 as Button, false)
        }
        if (cfg.featureStates().isButton3Active(context)) {
            ButtonUtils.updateButton(context, binding.button3 as Button, true)
        } else {
            ButtonUtils.updateButton(context, binding.button3 as Button, false)
        }
        if (cfg.featureStates().isButton2Active(context)) {
            ButtonUtils.updateButton(context, binding.button2 as Button, true)
        } else {
            ButtonUtils.updateButton(context, binding.button2 as Button, false)
        }
        if (cfg.featureStates().isButtonActive(context)) {
            ButtonUtils.updateButton(context, binding.button as Button, true)
        } else {
            ButtonUtils.updateButton(context, binding.button as Button, false)
        }
    }
}
