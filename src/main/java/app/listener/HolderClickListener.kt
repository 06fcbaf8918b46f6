package app.listener

import android.view.View
import app.adapter.TextGroupViewHolder

/** Click actions of row holders bound to [target]; [kind] selects which one. */
class HolderClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The tag row's clear button.
            11 -> (target as TextGroupViewHolder).hideHistory.invoke()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
