/*
 * Inflates the four-button guide layout, confirms that every required child view exists, and keeps
 * the buttons and dividers in a ButtonGridBinding. onCreateView must finish before onViewCreated
 * or updateButtonStates run, since both read the lateinit binding. onViewCreated gives each button
 * a ButtonGridClickListener with an index. It then sets each button's look from the AppContainer
 * feature states through ButtonUtils, and enables input on the GuideDialog host when its reference
 * still holds one. updateButtonStates is public and can be called again to refresh the four
 * buttons.
 */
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
import com.prisanex.app.R
import widget.ButtonUtils
import java.lang.ref.Reference

/**
 * Fragment whose view is a ConstraintLayout root holding four title, button and description rows
 * separated by three dividers.
 */
class ButtonGridFragment : Fragment() {
    /**
     * Set only at the end of a successful onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ButtonGridBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false keeps the view out of container; the fragment attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.fragment_guide_buttons, container, false)
        // Each lookup records its id so a missing view can be reported by name.
        var missingId = R.id.guide_page_content
        // Lookups run in a fixed order and stop at the first null. For example, if grid_title0
        // were absent, missingId would still be R.id.grid_title0 when control drops to the throw.
        // Titles and descriptions are only checked for presence; only the root, the buttons and
        // the dividers are stored.
        if (ViewBindings.findChildViewById(view, R.id.guide_page_content) as ConstraintLayout? != null) {
            missingId = R.id.grid_title0
            if (ViewBindings.findChildViewById(view, R.id.grid_title0) as TextView? != null) {
                missingId = R.id.grid_button
                val button = ViewBindings.findChildViewById(view, R.id.grid_button) as Button?
                if (button != null) {
                    missingId = R.id.grid_desc0
                    if (ViewBindings.findChildViewById(view, R.id.grid_desc0) as TextView? != null) {
                        missingId = R.id.grid_title1
                        if (ViewBindings.findChildViewById(view, R.id.grid_title1) as TextView? != null) {
                            missingId = R.id.grid_button1
                            val button1 = ViewBindings.findChildViewById(view, R.id.grid_button1) as Button?
                            if (button1 != null) {
                                missingId = R.id.grid_desc1
                                if (ViewBindings.findChildViewById(view, R.id.grid_desc1) as TextView? != null) {
                                    missingId = R.id.grid_title2
                                    if (ViewBindings.findChildViewById(view, R.id.grid_title2) as TextView? != null) {
                                        missingId = R.id.grid_button2
                                        val button2 = ViewBindings.findChildViewById(view, R.id.grid_button2) as Button?
                                        if (button2 != null) {
                                            missingId = R.id.grid_desc2
                                            if (ViewBindings.findChildViewById(view, R.id.grid_desc2) as TextView? != null) {
                                                missingId = R.id.grid_divider1
                                                val divider1: View? = ViewBindings.findChildViewById(view, R.id.grid_divider1)
                                                if (divider1 != null) {
                                                    missingId = R.id.grid_divider2
                                                    val divider2: View? = ViewBindings.findChildViewById(view, R.id.grid_divider2)
                                                    if (divider2 != null) {
                                                        missingId = R.id.grid_divider3
                                                        val divider3: View? = ViewBindings.findChildViewById(view, R.id.grid_divider3)
                                                        if (divider3 != null) {
                                                            missingId = R.id.grid_title3
                                                            if (ViewBindings.findChildViewById(view, R.id.grid_title3) as TextView? != null) {
                                                                missingId = R.id.grid_button3
                                                                val button3 = ViewBindings.findChildViewById(view, R.id.grid_button3) as Button?
                                                                if (button3 != null) {
                                                                    missingId = R.id.grid_desc3
                                                                    if (ViewBindings.findChildViewById(view, R.id.grid_desc3) as TextView? != null) {
                                                                        // The inflated root is cast to ConstraintLayout, so
                                                                        // a layout with another root type fails here with
                                                                        // ClassCastException rather than with the
                                                                        // missing-view message.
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
                                                                        // Returns the same view that was inflated, now also
                                                                        // reachable through binding.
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
        // Reached only when a lookup came back null; getResourceName turns the recorded id into a
        // readable package:type/entry name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is not attached, nothing below runs: no listeners, no state refresh and
        // no host update. The listeners set next get indices 0 to 3 in the order button1, button3,
        // button2, button, so an index does not match its button's number.
        val context = context ?: return
        // Registered on the view lifecycle, so the observer is tied to this view instance and not
        // to the fragment as a whole.
        viewLifecycleOwner.lifecycle.addObserver(OwnerObserver(this, 2))

        (binding.button1 as Button).setOnClickListener(ButtonGridClickListener(context, 0))
        (binding.button3 as Button).setOnClickListener(ButtonGridClickListener(context, 1))
        (binding.button2 as Button).setOnClickListener(ButtonGridClickListener(context, 2))
        (binding.button as Button).setOnClickListener(ButtonGridClickListener(context, 3))

        // Runs after the listeners are set, so each button already reflects the current feature
        // states when the host is enabled below.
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
     * Needs an attached fragment and a set binding; when context is null it returns without
     * touching any button. Each button is paired with one check: button1 with isButton1Active,
     * button3 with isButton3Active, button2 with isButton2Active, and button with isButtonActive.
     */
    fun updateButtonStates() {
        val context = context ?: return
        // featureStates() is called again for each check, so each button reads the state at the
        // moment it is updated.
        val cfg = AppContainer
        // For example, when isButton1Active returns true, button1 gets updateButton(context,
        // button1, true); otherwise the same call is made with false.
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
