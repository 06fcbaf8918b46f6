/*
 * Inflates a card-shaped confirm popup and checks by hand that five child views exist before
 * building AccessPopupBinding. If one is missing it throws an exception naming the first absent
 * ID. onViewCreated reads the binding, so it depends on onCreateView having returned normally.
 */
package app.control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import popup.AccessPopupBinding

class ConfirmDialogFragment : BaseDialogFragment() {
    lateinit var binding: AccessPopupBinding

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = layoutInflater.inflate(R.layout.access_popup, viewGroup, false)
        // The layout is inflated without attaching and is then added to the parent by hand when
        // one is given.
        if (viewGroup != null) {
            viewGroup.addView(inflate)
        }
        // missingId is moved forward before each lookup, so the exception names the first ID whose
        // lookup returned null.
        var missingId = R.id.cancel_button
        val confirmButton = ViewBindings.findChildViewById(inflate, R.id.cancel_button) as GradientBackgroundTextView?
        if (confirmButton != null) {
            missingId = R.id.confirm_button
            val cancelButton = ViewBindings.findChildViewById(inflate, R.id.confirm_button) as TextView?
            if (cancelButton != null) {
                missingId = R.id.icon
                if ((ViewBindings.findChildViewById(inflate, R.id.icon) as ImageView?) != null) {
                    missingId = R.id.subtitle
                    if ((ViewBindings.findChildViewById(inflate, R.id.subtitle) as TextView?) != null) {
                        missingId = R.id.title
                        if ((ViewBindings.findChildViewById(inflate, R.id.title) as TextView?) != null) {
                            // The cancel_button view fills the binding's confirmButton slot and
                            // the confirm_button view fills its cancelButton slot. Icon, subtitle
                            // and title are only checked for presence.
                            binding = AccessPopupBinding(inflate as CardView, confirmButton, cancelButton)
                            val dialog = getDialog()
                            if (dialog != null) {
                                val window = dialog.window
                                if (window != null) {
                                    // A transparent window background lets only the CardView's own
                                    // shape show.
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    window.requestFeature(1)
                                }
                            }
                            return binding.root
                        }
                    }
                }
            }
        }
        // This is reached only when one of the five lookups returns null.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Both buttons get FragmentDismissClickListener on this fragment, and only the code
        // argument differs between them.
        binding.confirmButton.setOnClickListener(FragmentDismissClickListener(this, 0))
        binding.cancelButton.setOnClickListener(FragmentDismissClickListener(this, 1))
    }
}
