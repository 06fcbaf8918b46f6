package selection

/** Told which item of a picker dialog was chosen (its position in the list the dialog shows). */
fun interface SelectionListener {
    fun onSelected(position: Int)
}
