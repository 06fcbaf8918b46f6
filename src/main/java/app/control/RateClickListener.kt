/*
 * Handles the close and submit buttons of RateUsDialog, chosen by kind. Kind 0 only dismisses. Any
 * other kind submits: it sends a feedback email or opens a review, then dismisses the dialog and
 * logs the rating.
 */
package app.control

import android.os.Bundle
import android.view.View
import app.ads.ShareHelper
import app.analytics.Analytics
import app.misc.ActionDispatcher
import app.network.ApiProvider
import com.prisanex.app.R
import java.util.Locale

class RateClickListener(
    val dialog: RateUsDialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> dialog.dismissAllowingStateLoss()
            else -> {
                // Ratings 1 to 4, and the -1 left when no star tag was bound, all take the email
                // path.
                if (dialog.rating != 5) {
                    val ctx = view!!.context
                    val country = Locale.getDefault().country
                    // A country code that is not printable ASCII is replaced by "US" in the email
                    // subject.
                    val countryCode = if (!ApiProvider.isPrintableAscii(country)) "US" else country
                    ShareHelper.sendFeedbackEmail(
                        ctx,
                        "Demand ${dialog.resources.getString(R.string.app_name)} " +
                                countryCode,
                        ShareHelper.buildDeviceInfo(ctx)
                    )
                } else {
                    val activity = dialog.mainActivity
                    val reviewInfo = dialog.reviewInfo
                    val reviewManager = dialog.reviewManager
                    // The review flow starts only when all three are present; if any is missing,
                    // ShareHelper.rateApp is used instead.
                    if (reviewManager != null && reviewInfo != null && activity != null) {
                        val flow = reviewManager.a(activity, reviewInfo)
                        flow?.addOnCompleteListener(ActionDispatcher(11))
                    } else {
                        ShareHelper.rateApp(view!!.context)
                    }
                }
                // Dismissal and logging run after both the email path and the review path.
                dialog.dismissAllowingStateLoss()
                val args = Bundle()
                // The rating is logged as text under the "type" key, e.g. "5", or "-1" if no star
                // was bound.
                args.putString("type", dialog.rating.toString())
                Analytics.logEventWithParams(args, "A_RateUs_Submit_onClick")
            }
        }
    }
}
