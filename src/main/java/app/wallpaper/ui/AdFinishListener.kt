package app.wallpaper.ui

import app.ads.AdFinishedListener
import com.prisanex.app.fragment.AiFragment

class AdFinishListener(val fragment: AiFragment) : AdFinishedListener {

    override fun onAdFinished() {
        // After the ad finishes, generation is re-enabled and the ad unlock is saved with true.
        fragment.binding.generateButton.isEnabled = true
        fragment.userInfo.setAdUnlock(true)
        fragment.saveUserInfo(true)
    }
}
