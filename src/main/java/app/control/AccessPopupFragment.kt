/*
 * Builds the access popup from its layout and checks that every required child view is present
 * before wrapping them in an AccessPopupBinding. Once the view exists, onViewCreated attaches
 * AccessPopupClickListener to the dismiss and accept buttons with numeric actions and logs a show
 * event. The listener closes the dialog itself.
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
import bindings.AccessPopupBinding
import analytics.Analytics

class AccessPopupFragment: BaseDialogFragment() {
    /**
     * Set only in onCreateView, which either assigns it or throws, so onViewCreated can rely on
     * it.
     */
    lateinit var binding: AccessPopupBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_access_popup, container, false)
        if (container != null) {
            container.addView(view)
        }
        // missingId is moved forward before each lookup, so a lookup that returns null is reported
        // under its own ID. For example, if ad_badge is absent the error names R.id.ad_badge.
        var missingId = R.id.access_accept
        val acceptButton = ViewBindings.findChildViewById(view, R.id.access_accept) as GradientBackgroundTextView?
        if (acceptButton != null) {
            missingId = R.id.access_dismiss
            val dismissButton = ViewBindings.findChildViewById(view, R.id.access_dismiss) as TextView?
            if (dismissButton != null) {
                missingId = R.id.ad_badge
                if ((ViewBindings.findChildViewById(view, R.id.ad_badge) as ImageView?) != null) {
                    missingId = R.id.permission_description
                    if ((ViewBindings.findChildViewById(view, R.id.permission_description) as TextView?) != null) {
                        missingId = R.id.install_title
                        if ((ViewBindings.findChildViewById(view, R.id.install_title) as TextView?) != null) {
                            binding = AccessPopupBinding(view as CardView, acceptButton, dismissButton)
                            // Window.requestFeature has to run before the window gets its content,
                            // so the transparent background and no-title feature are set here,
                            // before the view is returned.
                            dialog?.window?.apply {
                                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                requestFeature(Window.FEATURE_NO_TITLE)
                            }
                            return binding.root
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
        binding.dismissButton.setOnClickListener(AccessPopupClickListener(this, 0))
        binding.dismissButton.setOnClickListener(AccessPopupClickListener(this, 1))
        binding.acceptButton.setOnClickListener(AccessPopupClickListener(this, 2))
        Analytics.logEvent("A_OpenControl_Acc_Popup_show")
    }
}
