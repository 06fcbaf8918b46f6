package app.adapter

/** Told which row of SourceListAdapter was tapped, after the adapter updated its selection. */
fun interface SelectionListener {
    fun onItemClick(position: Int)
}
