package app.ui

import android.view.Window
import androidx.core.view.WindowCompat

/** Lets a window draw behind the system bars (edge to edge); hands on to androidx WindowCompat. */
object SystemBarsHelper {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
