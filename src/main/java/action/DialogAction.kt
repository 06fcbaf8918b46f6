package action

import app.dialog.GridDialog

/** Item actions of dialogs; [kind] 15: the style grid's item click hands the position on and closes. */
class DialogAction(val target: Any?, val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        when (kind) {
            15 -> {
                val dialog = target as GridDialog
                dialog.listener?.onSelected(position)
                dialog.dismiss()
            }
            else -> throw IllegalArgumentException("DialogAction kind $kind")
        }
    }
}
