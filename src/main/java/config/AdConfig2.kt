package config

import android.os.Bundle
import com.applovin.mediation.MaxAdRevenueListener
import logging.AdLog
import mediation.AdMediation

/**
 * Revenue reporting of MAX ads: each paid MAX impression is reported as an ad revenue event with
 * its network and format.
 */
object AdConfig2 {
    /** Factor the reported revenue is multiplied by (1: as the network reports it). */
    var priceFactor: Double = 1.0

    val revenueListener: Lazy<MaxAdRevenueListener> = lazy {
        MaxAdRevenueListener { ad ->
            AdLog.info("paid ${ad.format} ${ad.networkName} ${ad.revenue}")
            val params = Bundle()
            params.putString("ad_platform", "AppLovin")
            params.putString("ad_source", ad.networkName)
            params.putString("ad_format", ad.format)
            params.putDouble("value", ad.revenue * priceFactor)
            params.putString("currency", "USD")
            AdMediation.current()?.logEvent("ad_impression_revenue", params)
        }
    }

    val value: MaxAdRevenueListener get() = revenueListener.value
}
