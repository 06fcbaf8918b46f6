package app.ui.click

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Click listener shared by many views; [kind] selects the action that is run on [target].
 */
class DispatchClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Every branch casts target without checking it, so a kind paired with the wrong target type
     * throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                (target as Fragment).activity?.finish()
            }
            2 -> {
                (target as AlertDialog).dismiss()
            }
            9 -> {
                (target as DialogFragment).dismissAllowingStateLoss()
            }
            11 -> {
                (target as Dialog).dismiss()
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
