package bindings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The views of the small banner layout (ad2_banner_view; kind 21): its root, the loading image and
 * the container the banner goes into.
 */
class BrightnessViews(
    @JvmField val root: FrameLayout,
    @JvmField val loadingImage: ImageView,
    @JvmField val adContainer: FrameLayout,
    @JvmField val kind: Int
) {
    val adLoading: View get() = loadingImage
}
