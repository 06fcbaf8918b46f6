// Stands for Play Core's internal logger (com.google.android.play.core.review.internal, obfuscated)
// as RateUsDialog inlines it: a tag ("PlayCore" messages prefixed with the component) and
// format(tag, message, args).
package app.logging

import android.util.Log
import java.util.Locale

class PlayLogger(@JvmField val tag: String) {

    fun debug(message: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", Log.DEBUG)) Log.d("PlayCore", format(tag, message, args))
    }

    companion object {
        @JvmStatic
        fun format(tag: String, message: String, args: Array<out Any?>): String {
            val text = if (args.isEmpty()) message else String.format(Locale.US, message, *args)
            return "$tag : $text"
        }
    }
}
