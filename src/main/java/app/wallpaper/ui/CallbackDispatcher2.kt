package app.wallpaper.ui

import ads.BannerListener
import com.ad.mediation.sdk.ui.AdNewMediumBannerView

// Shared implementation of several callbacks: [kind] selects the role and [target] holds the object acted on.
// Cut to the kinds the app constructs: 27 (the medium banner's refresh timer). Kinds 3 (ControllerItemHolder:
// brightness/volume value changes on panel.ControlCenterPanel) and 5 (TypedHolder) come back when those classes
// are in the build (first-commit text: git show ce6029b:src/main/java/app/wallpaper/ui/CallbackDispatcher2.kt).
class CallbackDispatcher2 : BannerListener {

    val kind: Int

    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun refreshBanner() {
        val bannerView = target as AdNewMediumBannerView
        bannerView.loadBanner(bannerView.context)
    }

    /* WAITS for panel.ControlCenterPanel, VolumeDetailsControllerView's controller interface (overlay): kind 3.
    override fun onValueChange(value: Int) {
        // Kind 3 routes to brightness. Every other kind is treated as volume on a
        // VolumeDetailsControllerView.
        when (kind) {
            3 -> {
                (target as ControlCenterPanel).controllerCallback.onControllerValueChanged(HomeCenterControllerType.BRIGHTNESS, value)
            }
            else -> {
                val context = (target as VolumeDetailsControllerView).context
                val audioManager = context.getSystemService("audio") as AudioManager
                // Stream 4 is AudioManager.STREAM_ALARM. Flag 0 changes the volume without showing
                // the system volume UI.
                audioManager.setStreamVolume(4, value, 0)
            }
        }
    }
    */
}
