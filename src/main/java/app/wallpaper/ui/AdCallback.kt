package app.wallpaper.ui

import com.prisanex.app.fragment.AiFragment
import app.ads.AdListener

/**
 * With index 0 the target must be an AiFragment (the AI tab's reward-ad unlock); main code builds
 * only that one (the ad-loader index 1 is not kept).
 */
class AdCallback(
    private val target: Any,
    private val index: Int
) : AdListener() {

    /**
     * For index 0 the ad button is re-enabled so the ad can be retried.
     */
    override fun onAdFailed(msg: String?) {
        if( index == 0 ){
            val aiFragment = (target as AiFragment)
            aiFragment.binding.adButton.isEnabled = true
        }
    }

    /**
     * Only index 0 grants the unlock, saved at once through saveUserInfo(true).
     */
    override fun onRewarded(adType: Int, id: String?) {
        if( index == 0 ){
            val aiFragment = (target as AiFragment)
            aiFragment.userInfo.adUnlock = true
            aiFragment.saveUserInfo(true)
        }
    }

    override fun onAdClosed() {
        if( index == 0 ){
            val aiFragment = (target as AiFragment)
            aiFragment.binding.adButton.isEnabled = true
        }
    }
}
