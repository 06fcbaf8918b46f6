/*
 * Keeps the delete confirmation's message view and two buttons together, so callers set text and
 * listeners without repeated lookups.
 */
package com.prisanex.app.databinding

import android.view.View
import android.widget.TextView
import com.prisanex.app.R

/** Views of the delete confirmation (layout dialog_alert_modal): message, continue and cancel. */
class DialogAlertModalBinding(
    @JvmField val root: View,
    @JvmField val tvSubTitle: TextView,
    @JvmField val btnContinue: TextView,
    @JvmField val tvOkBtn: TextView,
) {
    companion object {
        /**
         * bind looks the ids up under the given root, which must be an inflated
         * dialog_alert_modal.
         */
        @JvmStatic
        fun bind(view: View): DialogAlertModalBinding = DialogAlertModalBinding(
            view,
            view.findViewById(R.id.tvSubTitle),
            view.findViewById(R.id.btnContinue),
            view.findViewById(R.id.tvOkBtn),
        )
    }
}
