package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.elbelix.plugin.views.GradientBackgroundTextView

/**
 * Views of the coins screen (CoinsActivity, layout activity_coins), in the order CoinsActivity
 * binds them: the two coin packs (1000, 2800), the reward-ad button, the share and daily badges,
 * the banner, close, the header background, the balance, the share button, the reward-ad badge,
 * the shares-left count and the daily-claim button.
 */
class ActivityCoinsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val primaryButton: Button,
    @JvmField val secondaryButton: Button,
    @JvmField val adRewardButton: GradientBackgroundTextView,
    @JvmField val shareBadge: GradientBackgroundTextView,
    @JvmField val dailyCoinsBadge: GradientBackgroundTextView,
    @JvmField val bannerView: AdNewMediumBannerView,
    @JvmField val imgClose: ImageView,
    @JvmField val background: View,
    @JvmField val coinsCount: TextView,
    @JvmField val shareButton: GradientBackgroundTextView,
    @JvmField val adRewardBadge: GradientBackgroundTextView,
    @JvmField val shareCountText: TextView,
    @JvmField val dailyCoinsButton: GradientBackgroundTextView
)
