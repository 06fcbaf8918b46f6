/*
 * Builds a message dialog that shows either one primary button or a left and right pair, after
 * checking that the five views it uses exist in the layout. Callers set mode, showIcon, message
 * and listener before the view is created. onViewCreated then fills in the message, shows or hides
 * the icon, and displays the buttons that match mode. It attaches DialogClickListener2 with action
 * 0 to the primary button, or with actions 1 and 2 to the left and right buttons.
 */
package app.control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import layouts.DialogBinding

class OptionDialogFragment: BaseDialogFragment() {
    lateinit var binding: DialogBinding

    /**
     * When false, the icon is set to GONE rather than only hidden, so it takes up no space in the
     * layout.
     */
    var showIcon: Boolean = true
    // 0 dismisses at once, 1 shows the single primary button, anything else shows two buttons
    var mode: Int = 0
    @JvmField
    var listener: ConfirmCallback? = null
    /**
     * Copied into the message view once, in onViewCreated, so later changes are not shown.
     */
    var message: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_option, container, false)
        if (container != null) {
            container.addView(view)
        }
        // missingId holds the ID of the view being looked up next, so a failed lookup throws with
        // that view's name. For example, it reports R.id.option_icon if the icon is missing.
        var missingId = R.id.option_primary
        val primary = ViewBindings.findChildViewById(view, R.id.option_primary) as GradientBackgroundTextView?
        if (primary != null) {
            missingId = R.id.install_close
            val rightButton = ViewBindings.findChildViewById(view, R.id.install_close) as GradientBackgroundTextView?
            if (rightButton != null) {
                missingId = R.id.option_left
                val leftButton = ViewBindings.findChildViewById(view, R.id.option_left) as TextView?
                if (leftButton != null) {
                    missingId = R.id.option_icon
                    val icon = ViewBindings.findChildViewById(view, R.id.option_icon) as ImageView?
                    if (icon != null) {
                        missingId = R.id.install_title
                        val messageView = ViewBindings.findChildViewById(view, R.id.install_title) as TextView?
                        if (messageView != null) {
                            binding = DialogBinding(view as CardView, primary, rightButton, leftButton, icon, messageView)
                            // requestFeature works only before the window has content, which is
                            // why the no-title flag and transparent background are set before the
                            // view is returned.
                            dialog?.window?.apply {
                                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                requestFeature(Window.FEATURE_NO_TITLE)
                            }
                            return binding.root as CardView
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning right after dismissing stops the message, icon and buttons from being set up
        // on a closing dialog.
        if (mode == 0) {
            dismissAllowingStateLoss()
            return
        }

        (binding.messageView as TextView).text = message
        (binding.icon as ImageView).visibility = if (showIcon) View.VISIBLE else View.GONE

        // For example, mode 2 hides the primary button and shows the left and right ones, and only
        // the visible buttons receive listeners.
        if (mode == 1) {
            (binding.leftButton as TextView).visibility = View.GONE
            (binding.rightButton as GradientBackgroundTextView).visibility = View.GONE
            (binding.primary as GradientBackgroundTextView).visibility = View.VISIBLE
            (binding.primary as GradientBackgroundTextView).setOnClickListener(
                DialogClickListener2(this, 0))
        } else {
            (binding.leftButton as TextView).visibility = View.VISIBLE
            (binding.rightButton as GradientBackgroundTextView).visibility = View.VISIBLE
            (binding.primary as GradientBackgroundTextView).visibility = View.GONE
            (binding.leftButton as TextView).setOnClickListener(
                DialogClickListener2(this, 1))
            (binding.rightButton as GradientBackgroundTextView).setOnClickListener(
                DialogClickListener2(this, 2))
        }

    }
}
