package app.centercontroller.callbacks

/** The panel grid's add button, pressed while the grid has a free cell (CenterControllerView opens the list of controls). */
fun interface AddControlClickListener {
    fun onAdd()
}
