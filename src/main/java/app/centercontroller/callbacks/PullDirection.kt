package app.centercontroller.callbacks

/** Which way a [com.elbelix.widget.wallpaper.centercontroller.views.CustomPullView] is pulled. */
enum class PullDirection { DOWN, UP, LEFT, RIGHT }
