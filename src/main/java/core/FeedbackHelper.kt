package core

import android.content.Context
import android.os.Build
import app.ads.ShareHelper
import java.util.Locale

/** Feedback e-mails (reports): device details for the body, sending through ShareHelper's mail intent. */
object FeedbackHelper {
    /** e.g. "App: 1.0 (1), Android 14 (34), Google Pixel 8, en_US". */
    @JvmStatic
    fun deviceInfo(context: Context): String {
        val version = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            "${info.versionName} (${info.longVersionCode})"
        } catch (e: Exception) {
            "?"
        }
        return "App: $version, Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT}), " +
            "${Build.MANUFACTURER} ${Build.MODEL}, ${Locale.getDefault()}"
    }

    @JvmStatic
    fun sendFeedback(context: Context, subject: String, body: String) {
        ShareHelper.sendFeedbackEmail(context, subject, body)
    }
}
