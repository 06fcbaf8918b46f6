package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import com.prisanex.app.view.MaskRelativeLayout

/**
 * Views of one DIY block (layout diy_live_item): the "add" badge, the border, the masked root, the block's image and
 * [lottieView], the frame that holds the image and the border (not the badge): the picture a save writes as the
 * block's content image.
 */
class DiyLiveItemBinding(
    @JvmField val add: ImageView,
    @JvmField val border: ImageView,
    @JvmField val root: MaskRelativeLayout,
    @JvmField val image: ImageView,
    @JvmField val lottieView: FrameLayout,
)
