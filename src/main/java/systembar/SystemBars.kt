package systembar

import android.view.Window
import androidx.core.view.WindowCompat

object SystemBars {
    /** false lets the content draw behind the status and navigation bars (edge to edge). */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
