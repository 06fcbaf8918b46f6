package app.wallpaper.ui

import app.ads.AdFinishedListener
import com.prisanex.app.fragment.AiFragment
import selection.SelectionListener

class AdFinishListener(val fragment: AiFragment) : AdFinishedListener, SelectionListener {

    override fun onAdFinished() {
        // After the ad finishes, generation is re-enabled and the ad unlock is saved with true.
        fragment.binding.generateButton.isEnabled = true
        fragment.userInfo.adUnlock = true
        fragment.saveUserInfo(true)
    }

    /** A style chosen in the "see all" style grid becomes the selected style. */
    override fun onSelected(position: Int) {
        fragment.selectStyle(position)
    }
}
