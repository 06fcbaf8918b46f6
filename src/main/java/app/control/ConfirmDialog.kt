/*
 * A password confirmation dialog. onCreateView inflates the layout, checks that each required
 * child exists and wraps them in a DialogBinding. onViewCreated then attaches two
 * PasswordClickListener instances and starts the keyboard coroutine. The binding is lateinit, so
 * onViewCreated depends on onCreateView having assigned it first, which the fragment lifecycle
 * provides. A transparent window background and the no-title feature are also applied here, on top
 * of BaseDialogFragment's styling.
 */
package app.control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import binding.DialogBinding
import com.prisanex.app.R
import kotlinx.coroutines.launch
import password.PasswordCallback

class ConfirmDialog : BaseDialogFragment() {

    /**
     * This is null until the caller assigns it.
     */
    var settings: PasswordCallback? = null
    lateinit var binding: DialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_about, container, false)
        if (container != null) {
            container.addView(view)
        }

        // Each required child is looked up in turn; the id being checked is reported if it is missing
        var id = R.id.passwordEdit
        var missingId: Int
        var editText = ViewBindings.findChildViewById(view, id) as EditText?
        if (editText != null) {
            id = R.id.cancelButton
            var cancel = ViewBindings.findChildViewById<View>(view, id)
            if (cancel != null) {
                id = R.id.subtitleText
                var subtitle = ViewBindings.findChildViewById(view, id) as TextView?
                if (subtitle != null) {
                    id = R.id.okButton
                    var ok = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                    if (ok != null) {
                        id = R.id.titleText
                        val title = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                        if (title != null) {
                            id = R.id.warningIcon
                            val warning = ViewBindings.findChildViewById<View>(view, id)
                            if (warning != null) {
                                binding = DialogBinding(view as CardView, editText, cancel, ok, title, warning)
                                // requestFeature has to run before the dialog's content is
                                // installed, so it is done here while the view is still being
                                // built. If there is no dialog, this styling is skipped.
                                val window = getDialog()?.getWindow()
                                if (window != null) {
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    window.requestFeature(Window.FEATURE_NO_TITLE)
                                }
                                return binding.root as CardView
                            }
                        }
                    }
                }
            }
        }
        // This is reached from whichever lookup failed. For example, if okButton is absent, id
        // still holds R.id.okButton and the message names that resource.
        missingId = id
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (binding.fourthView as AppCompatTextView).setOnClickListener(PasswordClickListener(this, 0))
        (binding.thirdView as AppCompatTextView).setOnClickListener(PasswordClickListener(this, 1))
        // lifecycleScope belongs to this fragment, so the launched call is cancelled if the
        // fragment is destroyed first.
        lifecycleScope.launch { showKeyboard(this@ConfirmDialog) }
    }
}
