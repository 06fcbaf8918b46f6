package retry

import app.control.CompletionListener
import com.prisanex.app.fragment.AiFragment

/**
 * Called when a loading dialog's wait for an ad ends with an ad ready; [kind] 2: the AI tab, which
 * then shows the ad it was waiting for (the free-times path has been taken already).
 */
class RetryCallback(val target: Any?, val kind: Int) : CompletionListener {
    override fun onComplete() {
        when (kind) {
            2 -> (target as AiFragment).tryUnlockWithAd(false)
            else -> throw IllegalArgumentException("RetryCallback kind $kind")
        }
    }
}
