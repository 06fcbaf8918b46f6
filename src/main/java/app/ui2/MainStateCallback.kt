/*
 * Applies a Boolean named income to MainActivity's ads, where true turns ads off and false turns
 * them on. The AdMediation flag is written only when it actually changes, and the mediation
 * instance is released only on a change to true, so repeated results do not release twice. Any
 * action other than 0 also reloads the preloader with 0. A true value always hides and releases
 * the banner.
 */
package app.ui2

import android.view.View
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.prisanex.app.activity.MainActivity
import mediation.AdMediation
import preload.AdPreloader

class MainStateCallback(
    private val activity: MainActivity,
    private val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val activity = activity
        val action = action
        // A non-Boolean value throws ClassCastException, whatever the action.
        val income = value as Boolean
        when (action) {
            0 -> {
                val manager = AdMediation.getInstance(activity)
                val adEnabled = !income
                if (AdMediation.isAdEnabled != adEnabled) {
                    AdMediation.isAdEnabled = adEnabled
                    if (income) {
                        manager.release()
                    }
                }
                if (income) {
                    val banner = activity.binding.adBanner as AdSmallBannerView
                    banner.visibility = View.GONE
                    banner.release()
                }
                return
            }

            else -> {
                val manager = AdMediation.getInstance(activity)
                val adEnabled = !income
                if (AdMediation.isAdEnabled != adEnabled) {
                    AdMediation.isAdEnabled = adEnabled
                    if (income) {
                        manager.release()
                    }
                }
                AdPreloader.reload(0)
                if (income) {
                    val banner = activity.binding.adBanner as AdSmallBannerView
                    banner.visibility = View.GONE
                    banner.release()
                }
            }
        }
    }
}
