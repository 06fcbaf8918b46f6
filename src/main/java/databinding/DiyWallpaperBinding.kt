/*
 * Wraps the inflated DIY editor layout and looks up each child view once, in the constructor, by
 * id from the given root, so callers read fields instead of calling findViewById again. The
 * companion's inflate builds that root from activity_diy_wallpaper and casts it to
 * ConstraintLayout, which the layout's root element must be or the cast throws ClassCastException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.prisanex.app.R
import com.prisanex.app.view.MaskRelativeLayout
import com.prisanex.app.view.TestResReportView

/** Views of the DIY editor (layout activity_diy_wallpaper). */
class DiyWallpaperBinding(@JvmField val root: ConstraintLayout) {
    /**
     * The same view object as root, kept under the name the editor code reads it by.
     */
    @JvmField val contentLayout: ConstraintLayout = root
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.diy_toolbar)
    @JvmField val previewLayout: FrameLayout = root.findViewById(R.id.diy_preview_layout)
    @JvmField val previewImage: ImageView = root.findViewById(R.id.diy_background)
    @JvmField val diyContainer: MaskRelativeLayout = root.findViewById(R.id.diy_container)
    @JvmField val lottie: LottieAnimationView = root.findViewById(R.id.diy_lottie)
    @JvmField val videoContainer: FrameLayout = root.findViewById(R.id.diy_video_container)
    @JvmField val overlayMask: View = root.findViewById(R.id.diy_overlay_mask)
    @JvmField val imageList: RecyclerView = root.findViewById(R.id.diy_image_list)
    @JvmField val editButton: ImageView = root.findViewById(R.id.diy_edit)
    @JvmField val cancelButton: ImageView = root.findViewById(R.id.diy_cancel)
    @JvmField val confirmButton: ImageView = root.findViewById(R.id.diy_confirm)
    @JvmField val newDiyButton: ImageView = root.findViewById(R.id.diy_new)
    @JvmField val newDiyLabel: TextView = root.findViewById(R.id.diy_new_label)
    @JvmField val watermarkButton: ImageView = root.findViewById(R.id.diy_watermark)
    @JvmField val watermarkText: TextView = root.findViewById(R.id.diy_watermark_text)
    @JvmField val useButton: TextView = root.findViewById(R.id.diy_use)
    /** The loading layer again, under the name the post-load step (DiyBackgroundAction) hides it by. */
    @JvmField val adContainer: FrameLayout = root.findViewById(R.id.diy_loading)
    @JvmField val progressLayout: FrameLayout = root.findViewById(R.id.diy_progress)
    /**
     * The same view as adContainer, since both look up diy_loading, so showing or hiding it
     * through either name changes one view.
     */
    @JvmField val loadingLayout: FrameLayout = root.findViewById(R.id.diy_loading)
    @JvmField val loadingImage: ImageView = root.findViewById(R.id.diy_loading_image)
    @JvmField val testResReportView: TestResReportView = root.findViewById(R.id.test_res_report)

    /**
     * With a null parent and attachToRoot false, inflate returns the layout's own root detached,
     * and layout_ attributes on that root are not turned into layout params.
     */
    companion object {
        // Lets Java callers write DiyWallpaperBinding.inflate(inflater) without going through
        // Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DiyWallpaperBinding =
            DiyWallpaperBinding(inflater.inflate(R.layout.activity_diy_wallpaper, null, false) as ConstraintLayout)
    }
}
