package bindings

import android.view.View
import android.widget.ImageView
import com.elbelix.widget.wallpaper.centercontroller.views.CustomPullView

/**
 * Three-view binding by [kind]: 21 = the small banner layout (ad2_banner_view: its root, the loading
 * image and the container the banner goes into); 5 = HorizontalSeekBarControlView's layout
 * (seek_bar_control_view: the track/progress image, the pull root, the thumb).
 */
class BrightnessViews(
    @JvmField val root: View,
    @JvmField val loadingImage: View,
    @JvmField val adContainer: View,
    @JvmField val kind: Int
) {
    val adLoading: View get() = loadingImage

    // kind 5
    val track: ImageView get() = root as ImageView
    val progressImage: ImageView get() = track
    val pullView: CustomPullView get() = loadingImage as CustomPullView
    val thumb: ImageView get() = adContainer as ImageView
    val thumbImage: ImageView get() = thumb
}
