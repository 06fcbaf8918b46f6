package app.context

import android.content.Context
import com.prisanex.app.WallpaperApplication

/** The application context for code that runs outside any screen (push messages). */
object AppContextProvider {
    @JvmStatic
    fun getContext(): Context = WallpaperApplication.appContext!!
}
