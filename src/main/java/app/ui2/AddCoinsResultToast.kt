/*
 * Shows the result of a coin top-up. A positive added amount cancels any toast still held in the
 * activity's handler, then stores and shows a new toast with the current total; zero or less shows
 * a failure toast.
 */
package app.ui2

import com.prisanex.app.activity.AdmActivity
import kotlin.jvm.internal.Ref
import ui.ToastHelper

class AddCoinsResultToast(
    private val addedAmount: Ref.IntRef,
    private val activity: AdmActivity,
    private val coinsHolder: Ref.ObjectRef<Any?>,
) {
    suspend fun run() {
        if (addedAmount.element > 0) {
            val handler = activity.handler
            handler?.cancel()
            val activity = activity
            val toast = ToastHelper.create(this.activity, "Add Success, now coins: " + coinsHolder.element)
            activity.handler = toast
            toast.show()
        } else {
            ToastHelper.create(activity, "Add Failed").show()
        }
    }
}
