package selection

/** A list row at [position] was picked (the guide's language list). */
interface ItemSelectedListener {
    fun u(position: Int)
}
