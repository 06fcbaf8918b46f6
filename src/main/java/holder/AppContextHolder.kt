package holder

import android.content.Context
import java.lang.ref.WeakReference

/** The application context, weakly held, set by every screen's BaseActivity.onCreate. */
object AppContextHolder {
    @JvmStatic
    var contextRef: WeakReference<Context>? = null
}
