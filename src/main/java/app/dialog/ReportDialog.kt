/*
 * Bottom-sheet dialog where the user reports the item named by key with one of four reasons.
 * inflateContent builds a ReportBinding from dialog_report and throws NullPointerException naming
 * any missing view. onCreate hides the second title in callback mode. It also gives the close icon
 * and each reason a ReportClickListener tagged 0 to 4. submitReport either passes the content to
 * callback or sends a feedback message through FeedbackHelper, and dismisses either way.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prisanex.app.R
import core.FeedbackHelper
import holder.ReportBinding
import region.CountryCodes
import java.util.Locale

class ReportDialog(
    context: Context,
    val key: String,
    val title: String?,
    val useCallback: Boolean,
    val callback: ((String) -> Unit)?
) : BaseDialog(context) {

    lateinit var _binding: ReportBinding
    val binding: ReportBinding get() = _binding

    override fun inflateContent(context: Context) {
        val view = layoutInflater.inflate(R.layout.dialog_report, null, false)

        val thirdReason = ViewBindings.findChildViewById(view, R.id.report_reason3) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.report_reason3))
            )

        val close = ViewBindings.findChildViewById(view, R.id.install_close) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_close))
            )

        val fourthReason = ViewBindings.findChildViewById(view, R.id.report_reason4) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.report_reason4))
            )

        val secondReason = ViewBindings.findChildViewById(view, R.id.report_reason2) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.report_reason2))
            )

        val firstReason = ViewBindings.findChildViewById(view, R.id.report_reason1) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.report_reason1))
            )

        // install_title and report_hint are only checked for presence; neither is stored in the
        // binding.
        ViewBindings.findChildViewById(view, R.id.install_title) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.install_title))
            )

        ViewBindings.findChildViewById(view, R.id.report_hint) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.report_hint))
            )

        val title2 = ViewBindings.findChildViewById(view, R.id.report_title2) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.report_title2))
            )

        val constraintLayout = view as ConstraintLayout
        // The binding is filled field by field, and onCreate later casts each of these fields, so
        // every one must be assigned here.
        val reportBinding = ReportBinding()

        reportBinding.root = constraintLayout
        reportBinding.thirdReason = thirdReason
        reportBinding.close = close
        reportBinding.fourthReason = fourthReason
        reportBinding.secondReason = secondReason
        reportBinding.firstReason = firstReason
        reportBinding.title2 = title2

        _binding = reportBinding
        setContentView(binding.root as ConstraintLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.title2 as TextView).visibility = if (useCallback) View.GONE else View.VISIBLE

        (binding.close as ImageView).setOnClickListener(ReportClickListener(this, 0))
        (binding.firstReason as TextView).setOnClickListener(ReportClickListener(this, 1))
        (binding.secondReason as TextView).setOnClickListener(ReportClickListener(this, 2))
        (binding.thirdReason as TextView).setOnClickListener(ReportClickListener(this, 3))
        (binding.fourthReason as TextView).setOnClickListener(ReportClickListener(this, 4))
    }

    /**
     * When useCallback is true and callback is null, nothing is sent, but the dialog still
     * dismisses.
     */
    fun submitReport(content: String) {
        if (useCallback) {
            callback?.invoke(content)
        } else {
            val currentCountry = Locale.getDefault().country
            // The locale's country is kept only if CountryCodes.isSupported accepts it; otherwise
            // "US" is used.
            val country = if (CountryCodes.isSupported(currentCountry)) currentCountry else "US"
            val hashTag = context.getString(R.string.report_hashtag)
            // A null title appears as the text "null", because string templates render null that
            // way. For example, title Ocean with country DE gives "Report: Ocean", then the
            // hashtag string, then "DE".
            val subject = "Report: $title $hashTag $country"
            // The first body line pairs key with the chosen content, and the device info follows
            // on the next line.
            val body = "Content: $key is $content\n${FeedbackHelper.deviceInfo(context)}"

            FeedbackHelper.sendFeedback(context, subject, body)
        }
        // Dismiss runs on both paths, after the report is handed off.
        dismiss()
    }
}
