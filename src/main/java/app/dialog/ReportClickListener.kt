package app.dialog

import android.view.View
import android.widget.TextView

/** ReportDialog's buttons: code 0 closes it, codes 1 to 4 report the reason on the tapped view. */
class ReportClickListener(private val dialog: ReportDialog, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) {
            dialog.dismiss()
        } else {
            dialog.submitReport((v as? TextView)?.text?.toString().orEmpty())
        }
    }
}
