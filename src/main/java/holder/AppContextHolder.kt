package holder

import android.content.Context
import android.util.TypedValue
import java.lang.ref.WeakReference

/**
 * The application context, weakly held, set by every screen's BaseActivity.onCreate; also the
 * admin panel's local remote-config overrides and a dp conversion. Other spellings of it
 * (context.AppContextHolder, app.context.AppContextHolder ...) are aliases.
 */
object AppContextHolder {
    @JvmStatic
    var contextRef: WeakReference<Context>? = null

    /** Preferences file of the remote-config values the admin panel overrides on this device. */
    const val OVERRIDES = "local_firebase_activated"

    /** The locally overridden value of a remote-config key, parsed, or null when none is set. */
    @JvmStatic
    fun getOverride(key: String, parser: parsers.ValueParser): Any? {
        val context = contextRef?.get() ?: com.prisanex.app.WallpaperApplication.appContext ?: return null
        val raw = context.getSharedPreferences(OVERRIDES, Context.MODE_PRIVATE).all[key] ?: return null
        return parser.parse(raw.toString())
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** Whole dp to whole pixels (the panel guides' highlight rectangles). */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = util.DisplayUtils.dpToPx(context, dp)
}
