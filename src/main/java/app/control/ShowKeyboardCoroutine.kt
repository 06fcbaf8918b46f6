package app.control

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import kotlinx.coroutines.delay

/**
 * After a 500 ms delay, focuses the ConfirmDialog's input field and asks for the soft keyboard. It
 * returns at once when the dialog has no context.
 */
suspend fun showKeyboard(dialog: ConfirmDialog) {
    val ctx = dialog.context ?: return
    delay(500)
    (dialog.binding.primary as EditText).requestFocus()
    val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(dialog.binding.primary as EditText, InputMethodManager.SHOW_IMPLICIT)
}
