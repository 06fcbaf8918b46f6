package deeplink

import android.content.Intent
import android.net.Uri
import app.ads.DeepLinkManager
import com.prisanex.app.model.JumpTargetData

/** Link-to-target parsing under the names the Singular link handler uses. */
object JumpTargets {
    @JvmStatic
    fun fromUri(uri: Uri?): JumpTargetData? = DeepLinkManager.parseJumpTarget(uri)

    @JvmStatic
    fun attach(intent: Intent, target: JumpTargetData) = DeepLinkManager.putJumpTargetExtras(intent, target)
}
