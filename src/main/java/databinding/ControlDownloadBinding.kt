package databinding

import android.view.View

/** Views of the control-theme download screen (ControlDownloadActivity, layout activity_control_download). */
class ControlDownloadBinding {
    @JvmField var root: View? = null
    @JvmField var toolbar: View? = null
    /** The download button; it shows the progress while the package downloads. */
    @JvmField var statusText: View? = null
    /** The theme's preview, shown until the package is installed. */
    @JvmField var previewImage: View? = null
    /** The screen's backdrop: the preview, blurred (TargetCallback kind 5, ControlBitmapSaveJob). */
    @JvmField var bitmapView: View? = null
    /** Shown until the backdrop's bitmap is loaded. */
    @JvmField var loadingView: View? = null
}
