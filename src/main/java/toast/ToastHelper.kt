package toast

import android.content.Context
import android.widget.Toast

/**
 * Toasts for the admin screens: an instance bound to a context shows string resources; the static
 * make/makeText build a text toast for the caller to show.
 */
class ToastHelper(private val context: Context) {

    fun showToast(resId: Int, long: Boolean) {
        Toast.makeText(context, resId, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun make(context: Context, text: CharSequence): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)

        @JvmStatic
        fun makeText(context: Context, text: CharSequence): Toast = make(context, text)
    }
}
