package databinding

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.plugin.views.GradientBackgroundTextView

/**
 * Views of the DIY background preview (layout activity_wallpaper_preview): the apply button (also
 * "actionButton"), its progress, the report icon (also "actionIcon"), the toolbar and the picture.
 * first/second/fourth/fifth are the names the screen's own code reads them by.
 */
class WallpaperPreviewBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val applyButton: GradientBackgroundTextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val reportButton: ImageView,
    @JvmField val toolbar: Toolbar,
    @JvmField val previewImage: ImageView,
) {
    val actionButton get() = applyButton
    val actionIcon get() = reportButton
    val first get() = reportButton
    val second get() = applyButton
    val fourth get() = toolbar
    val fifth get() = previewImage
}
