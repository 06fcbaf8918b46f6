package app.adapter

/** Told which row of a list adapter was clicked (BaseItemAdapter.host). */
fun interface AdapterHost {
    fun onItemSelected(position: Int)
}
