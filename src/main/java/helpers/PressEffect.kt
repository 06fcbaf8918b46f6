package helpers

import android.view.View

/** The press feedback of the panel's tiles: a tile shrinks a little while held down. */
object PressEffect {
    @JvmStatic
    fun press(view: View) {
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L).start()
    }

    @JvmStatic
    fun release(view: View) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
    }
}
