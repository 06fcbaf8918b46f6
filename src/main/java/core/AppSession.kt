package core

import com.prisanex.app.WallpaperApplication
import utils.DateUtils

/** Makes sure the session's dates (first open, first config) are recorded before they are read. */
object AppSession {
    @JvmStatic
    fun init() {
        if (DateUtils.appContext == null) {
            val context = WallpaperApplication.appContext ?: return
            DateUtils.initialize(context)
        }
    }
}
