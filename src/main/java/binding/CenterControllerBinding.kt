package binding

import android.view.View

/**
 * CenterControllerView's view binding (layout center_controller_view): the grid and the stubs of the
 * views the panel opens on demand (details views, the add-control popup, the guides, the toast).
 */
class CenterControllerBinding {
    @JvmField var brightnessStub: View? = null
    @JvmField var fullscreenPopupStub: View? = null
    @JvmField var guideStub: View? = null
    @JvmField var secondGuideStub: View? = null
    @JvmField var controllerView: View? = null
    @JvmField var musicStub: View? = null
    @JvmField var networkStub: View? = null
    @JvmField var toastStub: View? = null
    @JvmField var volumeStub: View? = null
}
