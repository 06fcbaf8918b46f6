package app.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.prisanex.app.model.JumpTargetData

/**
 * Jump targets from links: a link names the page to open with its query parameters `type`
 * (one of supportedTypes) and `categorykey`; MainActivity reads them back from the intent extras of
 * the same names. A link that arrives before the home screen exists (deferred, from attribution) is
 * kept in pendingUri; the target handed to the tab fragments waits in pendingJumpTarget.
 */
object DeepLinkManager {

    const val EXTRA_TYPE = "type"
    const val EXTRA_CATEGORY_KEY = "categorykey"

    @JvmStatic
    val supportedTypes: Set<String> = setOf("wallpaper", "live", "control", "ai")

    @JvmStatic
    @Volatile
    var pendingUri: Uri? = null

    @JvmStatic
    @Volatile
    var pendingJumpTarget: JumpTargetData? = null

    /** The link's target, or null when it names no type. */
    @JvmStatic
    fun parseJumpTarget(uri: Uri?): JumpTargetData? {
        if (uri == null || uri.isOpaque) return null
        val type = uri.getQueryParameter(EXTRA_TYPE)
        if (type.isNullOrBlank()) return null
        return JumpTargetData(type, uri.getQueryParameter(EXTRA_CATEGORY_KEY) ?: "")
    }

    @JvmStatic
    fun putJumpTargetExtras(intent: Intent, target: JumpTargetData) {
        intent.putExtra(EXTRA_TYPE, target.type)
        intent.putExtra(EXTRA_CATEGORY_KEY, target.categoryKey)
    }

    /** Keeps a link that arrived during start-up for the home screen to apply. */
    @JvmStatic
    fun deferDeepLink(activity: Activity, uri: Uri?) {
        if (uri != null) pendingUri = uri
    }

    /** The pending target if it is of type (and clears it), else null. */
    @JvmStatic
    @Synchronized
    fun consumePendingJumpTarget(type: String): JumpTargetData? {
        val target = pendingJumpTarget
        if (target == null || target.type != type) return null
        pendingJumpTarget = null
        return target
    }
}
