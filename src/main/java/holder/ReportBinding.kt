package holder

import android.view.View

/** Views of the report dialog (ReportDialog, layout dialog_report). */
class ReportBinding {
    @JvmField var root: View? = null
    @JvmField var firstReason: View? = null
    @JvmField var secondReason: View? = null
    @JvmField var thirdReason: View? = null
    @JvmField var fourthReason: View? = null
    @JvmField var close: View? = null
    @JvmField var title2: View? = null
}
