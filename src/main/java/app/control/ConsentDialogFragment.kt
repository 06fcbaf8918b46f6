/*
 * Shows a consent popup with a clickable privacy-policy link inside its subtitle. Through adHost
 * it hands work back to MainActivity when the link is tapped and when the view is destroyed.
 */
package app.control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.DispatchClickListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity

class ConsentDialogFragment : BaseDialogFragment() {
    /**
     * adHost is set from outside. While it is null, both the link tap and onDestroyView do
     * nothing.
     */
    var adHost: r_2? = null
    lateinit var tvSubtitle1: AppCompatTextView

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // When viewGroup is non-null, the layout is attached to it and the returned view is
        // viewGroup itself.
        val inflate = layoutInflater.inflate(R.layout.consent_popup, viewGroup)
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.requestFeature(1)
            }
        }
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val host = adHost
        if (host != null) {
            val activity = host.a as MainActivity
            // A permission request follows the view's destruction only when the privacy dialog has
            // not been shown.
            if (!activity.privacyDialogShown) {
                activity.rateUsSkipped = true
                activity.requestNotificationPermission()
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        tvSubtitle1 = view.findViewById(R.id.tv_subtitle1)
        val string = getString(R.string.general_privacy_policy)
        val fullText = getString(R.string.general_consent_privacy_link, string)
        // If the link text does not occur in the formatted string, the subtitle keeps its layout
        // text and gets no span.
        val start = fullText.indexOf(string)
        val length = string.length + start
        if (start != -1) {
            val spannableString = SpannableString(fullText)
            spannableString.setSpan(PrivacyPolicyLinkSpan(this), start, length, 33)
            tvSubtitle1.setText(spannableString)
            // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
            tvSubtitle1.setMovementMethod(LinkMovementMethod.getInstance())
        }
        view.findViewById<AppCompatTextView>(R.id.positive_button).setOnClickListener(DispatchClickListener(this, 10))
    }
}
