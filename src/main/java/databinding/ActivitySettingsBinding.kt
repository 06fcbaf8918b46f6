package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.prisanex.app.view.GradientTextView

/**
 * Views of the settings screen (SettingsActivity, layout activity_settings), in the order
 * SettingsActivity binds them. premium and controlSwitch are the names the premium observer and
 * the control-center switch listener use for the premium row and the switch.
 */
class ActivitySettingsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val adBanner: AdSmallBannerView,
    @JvmField val entryText: TextView,
    @JvmField val switchCompat: SwitchCompat,
    @JvmField val countText: GradientTextView,
    @JvmField val linkText: TextView,
    @JvmField val premiumRow: ConstraintLayout,
    @JvmField val entryLayout: ConstraintLayout,
    @JvmField val optionText: TextView,
    @JvmField val optionIcon: ImageView,
    @JvmField val itemText: TextView,
    @JvmField val actionText: TextView,
    @JvmField val toolbar: Toolbar,
    @JvmField val menuText: TextView,
    @JvmField val versionText: TextView,
) {
    val premium: ConstraintLayout get() = premiumRow
    val controlSwitch: SwitchCompat get() = switchCompat
}
