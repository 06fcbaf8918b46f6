/*
 * Draws the consent popup's privacy link underlined in the primary colour and opens the policy
 * page through the fragment's host activity.
 */
package app.control

import W0.h_2
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.ads.ShareHelper
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity

class PrivacyPolicyLinkSpan(private val fragment: ConsentDialogFragment) : ClickableSpan() {
    override fun onClick(view: View) {
        val host = fragment.adHost
        // A tap does nothing while the fragment has no adHost.
        if (host != null) {
            ShareHelper.openUrl(host.a as MainActivity, "https://policy.example/Privacy-Policy.html")
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        val context = fragment.context
        if (context != null) {
            // The colour is applied only while the fragment has a context, but the underline is
            // set every time.
            textPaint.color = h_2.getColor(context, R.color.colorPrimary)
        }
        textPaint.isUnderlineText = true
    }
}
