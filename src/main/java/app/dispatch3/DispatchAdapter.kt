package app.dispatch3

import ads.BannerListener
import com.ad.mediation.sdk.ui.AdSmallBannerView

/**
 * Multi-purpose adapter: [type] selects which role an instance plays and what [target] holds.
 * Cut to the kinds the app constructs: 27 (the small banner's refresh timer). Kinds 5
 * (ControllerItemHolder: controlcenter.ControlCenterPanel) and 12 (MusicDetailsControllerView)
 * come back, with the volume role below, when those classes are in the build.
 */
class DispatchAdapter : BannerListener {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    constructor(certificates: Any?, type: Int) {
        this.type = type
        this.target = certificates
    }

    override fun refreshBanner() {
        val bannerView = target as AdSmallBannerView
        val context = bannerView.context
        bannerView.loadBannerAd(context)
    }

    /* WAITS for controlcenter.ControlCenterPanel, MusicDetailsControllerView, controls.HomeControlListener (overlay):
    override fun setVolumeLevel(newVolume: Int) {
        when (type) {
            5 -> (target as ControlCenterPanel).centerView.setLevel(HomeCenterControllerType.VOLUME, newVolume)
            12 -> {
                val musicDetailsControllerView = target as MusicDetailsControllerView
                val context = musicDetailsControllerView.context
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Flags 0 set the music stream volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
                val videoWallpaperService = musicDetailsControllerView.controlListener
                // The home overlay is refreshed only when a control listener is attached.
                if (videoWallpaperService != null) {
                    val overlayView = (videoWallpaperService as HomeControlListener).owner.binding.homeCenterView as HomeCenterControllerView
                    overlayView.refreshControl(HomeCenterControllerType.VOLUME)
                }
            }
            else -> {
                val volumeDetailsControllerView = target as VolumeDetailsControllerView
                val context = volumeDetailsControllerView.context
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
            }
        }
    }
    */
}
