package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.prisanex.app.view.GradientTextView
import com.prisanex.app.view.RoundedCornerImageView
import com.prisanex.app.view.TestResReportView

/**
 * Views of the wallpaper preview screen (WallpaperActivity, layout activity_wallpaper), in the
 * order WallpaperActivity binds them.
 */
class WallpaperBinding(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val bannerView: AdNewMediumBannerView,
    @JvmField val labelText: TextView,
    @JvmField val closeButton: ImageView,
    @JvmField val downloadButton: Button,
    @JvmField val unlockButton: Button,
    @JvmField val downloadIconButton: ImageButton,
    @JvmField val actionPanel: FrameLayout,
    @JvmField val lockedIconButton: ImageButton,
    @JvmField val loadingImage: ImageView,
    @JvmField val downloadProgressText: GradientTextView,
    @JvmField val progressText: GradientTextView,
    @JvmField val applyView: ImageView,
    @JvmField val previewImage: RoundedCornerImageView,
    @JvmField val videoView: VideoView,
    @JvmField val videoCard: CardView,
    @JvmField val testResReportView: TestResReportView,
    @JvmField val toolbar: Toolbar,
    @JvmField val actionLabel: TextView,
    @JvmField val downloadHint: TextView,
    @JvmField val actionGroup: Group
)
