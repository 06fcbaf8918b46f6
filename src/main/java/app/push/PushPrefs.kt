package app.push

import android.content.SharedPreferences
import app.context.AppContextProvider

/** The push library's own preferences (file "push_msg": last_msg_id, fcm_token). */
object PushPrefs {
    val store = this

    fun getPreferences(): SharedPreferences =
        AppContextProvider.getContext().getSharedPreferences("push_msg", android.content.Context.MODE_PRIVATE)
}
