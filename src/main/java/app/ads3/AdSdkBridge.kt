package app.ads3

import android.content.Context
import android.content.Intent

import com.applovin.mediation.MaxAdRevenueListener
import com.prisanex.app.activity.CoinsActivity

import revenue.AdConfig2

// The app's part of a merged class: the ad revenue listener the ad views attach and the way into
// the coins screen. (Its SDK parts, ExoPlayer/BidMachine/codec/menu internals, are not the app's.)
open class AdSdkBridge {
    companion object{
        @JvmStatic
        fun getAdRevenueListener(): MaxAdRevenueListener? {
            // A stored value that is not a MaxAdRevenueListener throws ClassCastException.
            return AdConfig2.revenueListener.value as MaxAdRevenueListener?
        }
        @JvmStatic
        fun openCoinsActivity(context: Context, fromString: String?) {
            val shareOnly: Boolean = CoinsActivity.shareEnabled
            val intent = Intent(context, CoinsActivity::class.java)
            // This flag allows starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("from", fromString)
            context.startActivity(intent)
        }

    }
}
