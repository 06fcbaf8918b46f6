package app.wallpaper.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.view.isVisible
// WAITS: import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

/**
 * Shared [TextWatcher]; [mode] tells what [target] is and how it reacts in [afterTextChanged].
 */
class SearchTextWatcher(val target: Any, val mode: Int) : TextWatcher {

    /**
     * A target that does not match its mode throws ClassCastException here.
     */
    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                // purge icon is shown only while there is text
                (target as SearchFragment).binding.clearButton.isVisible = !s.isNullOrEmpty()
            }

            // For example, 12 characters show "12/300"; null text shows "0/300".
            1 -> {
                (target as TextView).text = "${s?.length ?: 0}/300"
            }

            /* WAITS for AdmConfigSearchActivity (admin, misc): restore with it.
            2 -> {
                (target as AdmConfigSearchActivity).binding.ivClear.isVisible = !s.isNullOrEmpty()
            }
            */

            /* SDK branch (a flow's text input, gh.*): its classes are not in this build.
            else -> {
                // Any mode other than 0 to 2 lands here; null text is passed as "".
                @Suppress("UNCHECKED_CAST")
                (target as gh.y_2<*> as gh.x_2<String>).e(s?.toString() ?: "")
            }
            */
            else -> {}
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
