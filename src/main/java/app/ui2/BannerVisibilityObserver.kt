/*
 * Reacts only to a true value: the binding's adBanner is cast to AdSmallBannerView, set to
 * visibility 8, which is View.GONE, and then released, while false and null are ignored.
 */
package app.ui2

import androidx.lifecycle.Observer
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.prisanex.app.activity.BaseMyActivity

// Hides the small banner once the observed value becomes true.
class BannerVisibilityObserver(val activity: BaseMyActivity) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            val adBottomBanner = activity.getBinding().adBanner as AdSmallBannerView
            adBottomBanner.setVisibility(8)
            adBottomBanner.release()
        }
    }
}
