package text

import android.text.TextUtils

/** Text checks the control-center switch and the ad flow use. */
object TextChecks {
    /** True for empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}

/** TextUtils.isEmpty under the name the list rows use. */
fun isEmptyText(text: CharSequence?): Boolean = TextUtils.isEmpty(text)
