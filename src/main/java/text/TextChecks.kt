package text

import android.text.TextUtils

/** TextUtils.isEmpty under the name the list rows use. */
fun isEmptyText(text: CharSequence?): Boolean = TextUtils.isEmpty(text)
