// Stands for the app's part of the merged class src/main/java/app/ads3/AdSdkBridge.kt: its companion's
// getAdRevenueListener, with the same body. The rest of that file is SDK internals (ExoPlayer extractor,
// BidMachine, codec lists, menus), so it stays out of the build. Add other companion members the app
// calls here, with their bodies from that file.
package app.ads3

import com.applovin.mediation.MaxAdRevenueListener
import revenue.AdConfig2

class AdSdkBridge {
    companion object {
        @JvmStatic
        fun getAdRevenueListener(): MaxAdRevenueListener? {
            // A stored value that is not a MaxAdRevenueListener throws ClassCastException.
            return AdConfig2.revenueListener.value as MaxAdRevenueListener?
        }
    }
}
