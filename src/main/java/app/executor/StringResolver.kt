package app.executor

import android.content.Context

/** A string resource with its styling kept (the panel guides' step texts). */
object StringResolver {
    @JvmStatic
    fun resolve(context: Context, resId: Int): CharSequence = context.getText(resId)
}
