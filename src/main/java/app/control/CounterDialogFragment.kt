/*
 * A dialog that shows a counter text and an optional hint, both formatted from maxItems and
 * maxPages. onCreateView checks that nine child views exist and keeps the root plus five of them
 * in a binding. onViewCreated attaches two CoinsDialogActionListener instances and fills the texts
 * according to showHint. Callers must set maxItems, maxPages and showHint before the view is
 * created, because they are read only once, in onViewCreated.
 */
package app.control

import rewards.PendingAction
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import databinding.CounterDialogBinding as DialogBinding
import com.elbelix.plugin.views.GradientBackgroundView
import com.prisanex.app.R
import com.prisanex.app.view.GradientTextView

class CounterDialogFragment : BaseDialogFragment() {

    lateinit var binding: DialogBinding
    /**
     * Both limits default to 45. text_counter is formatted with maxItems and text_hint with
     * maxPages.
     */
    var maxItems: Int = 45
    var maxPages: Int = 45
    @JvmField var extraView: PendingAction? = null
    var showHint: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_explanation, container, false)
        if (container != null) {
            container.addView(view)
        }

        // The ids are checked in a fixed order, and the first missing one ends the chain. All nine
        // must exist, even those not passed to the binding.
        var id = R.id.backButton
        var missingId: Int
        var back = ViewBindings.findChildViewById(view, id) as ImageView?
        if (back != null) {
            id = R.id.backgroundContainer
            var bg = ViewBindings.findChildViewById(view, id) as GradientBackgroundView?
            if (bg != null) {
                id = R.id.container
                var close = ViewBindings.findChildViewById(view, id) as CardView?
                if (close != null) {
                    id = R.id.heroIcon
                    var container2 = ViewBindings.findChildViewById(view, id) as ImageView?
                    if (container2 != null) {
                        id = R.id.actionIcon
                        var hero = ViewBindings.findChildViewById(view, id) as ImageView?
                        if (hero != null) {
                            id = R.id.hintLabel
                            var helpText = ViewBindings.findChildViewById(view, id) as TextView?
                            if (helpText != null) {
                                id = R.id.inputContainer
                                var inputContainer = ViewBindings.findChildViewById(view, id) as GradientTextView?
                                if (inputContainer != null) {
                                    id = R.id.limitText
                                    var limitText = ViewBindings.findChildViewById(view, id) as TextView?
                                    if (limitText != null) {
                                        id = R.id.sectionDivider
                                        val underscore = ViewBindings.findChildViewById(view, id) as TextView?
                                        if (underscore != null) {
                                            // The cast means the layout's root must be a
                                            // RelativeLayout, otherwise a ClassCastException is
                                            // thrown.
                                            binding = DialogBinding(view as RelativeLayout, bg, hero, helpText, inputContainer, underscore)
                                            val window = getDialog()?.getWindow()
                                            if (window != null) {
                                                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                                window.requestFeature(Window.FEATURE_NO_TITLE)
                                            }
                                            return binding.root as RelativeLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if limitText is absent, id was last set to R.id.limitText, so the exception
        // names that resource.
        missingId = id
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
    }

    /**
     * Both branches below fill the same two texts and differ only in the hint's visibility and
     * icon. Example: with maxPages 45 and showHint false, text_hint is still formatted with 45.
     * The hint view is then hidden with 8 (View.GONE), and passing 0 for every side clears its
     * compound drawables.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (binding.secondView as ImageView).setOnClickListener(CoinsDialogActionListener(this, 0))
        (binding.firstView as GradientBackgroundView).setOnClickListener(CoinsDialogActionListener(this, 1))
        // When showHint is true, the hint is shown with 0 (View.VISIBLE) and gets a leading icon.
        // The return keeps the hidden-hint code after this block from undoing that.
        if (showHint) {
            (binding.thirdView as TextView).setVisibility(0)
            (binding.thirdView as TextView).setText(getString(R.string.text_hint, *arrayOf<Any>(maxPages)) as CharSequence)
            (binding.fifthView as TextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.text_explanation_icon, 0, 0, 0)
            (binding.fourthView as GradientTextView).setText(getString(R.string.text_counter, *arrayOf<Any>(maxItems)) as CharSequence)
            return
        }
        (binding.thirdView as TextView).setVisibility(8)
        (binding.thirdView as TextView).setText(getString(R.string.text_hint, *arrayOf<Any>(maxPages)) as CharSequence)
        (binding.fifthView as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        (binding.fourthView as GradientTextView).setText(getString(R.string.text_counter, *arrayOf<Any>(maxItems)) as CharSequence)
    }
}
