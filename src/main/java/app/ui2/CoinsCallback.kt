package app.ui2

import android.widget.Toast
import ads.AdCallback
import com.prisanex.app.R
import com.prisanex.app.activity.CoinsActivity

/**
 * Re-enables showAd after an ad error or cancel so the user can retry; success leaves it disabled.
 */
class CoinsCallback(
    private val activity: CoinsActivity,
    private val orderId: String,
    private val hasNetwork: Boolean
) : AdCallback() {
    override fun onError(message: String) {
        Toast.makeText(activity, R.string.ad_not_available_general, Toast.LENGTH_SHORT).show()
        activity.binding.showAd.setEnabled(true)
    }

    override fun onSuccess(source: Int, pkg: String) {
        // The sync is scheduled even offline; the dialog below appears only when hasNetwork.
        activity.model.scheduleSync(activity.getBonusCoins())
        if (hasNetwork) {
            activity.showCoinsDialog(
                activity.getBonusCoins(),
                activity.getBonusCoins(),
                orderId
            )
        }
    }

    override fun onCancel() {
        activity.binding.showAd.setEnabled(true)
    }
}
