package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.monti.lib.pag.PagAnimationView
import com.prisanex.app.activity.ADContainerView
import com.prisanex.app.view.GradientTextView
import com.prisanex.app.view.RoundedCornerImageView
import com.prisanex.app.view.TestResReportView

/** Views of the control-theme screen (ControlActivity, layout activity_control), in the order ControlActivity binds them. */
class ActivityBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val adContainer: ADContainerView,
    @JvmField val bannerAd: AdNewMediumBannerView,
    @JvmField val applyLayout: ConstraintLayout,
    @JvmField val applyIcon: ImageButton,
    @JvmField val applyText: TextView,
    @JvmField val applyTipText: TextView,
    @JvmField val backgroundImage: ImageView,
    @JvmField val unlockButton: Button,
    @JvmField val premiumButton: Button,
    @JvmField val clickAnimate: PagAnimationView,
    @JvmField val downloadButton: ImageButton,
    @JvmField val downloadButtonSecondary: ImageButton,
    @JvmField val downloadContainer: FrameLayout,
    @JvmField val progressText: GradientTextView,
    @JvmField val progressTextSecondary: TextView,
    @JvmField val previewButton: ImageView,
    @JvmField val previewImage: RoundedCornerImageView,
    @JvmField val appliedLayout: FrameLayout,
    @JvmField val testResReport: TestResReportView,
    @JvmField val toolbar: Toolbar,
    @JvmField val unlockText: TextView,
    @JvmField val premiumText: TextView,
    @JvmField val actionGroup: Group,
)
