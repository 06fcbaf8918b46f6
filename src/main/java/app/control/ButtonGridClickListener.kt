package app.control

/** The guide's last page names its buttons' listener this way: it is ActionClickListener (modes 0-3). */
typealias ButtonGridClickListener = ActionClickListener
