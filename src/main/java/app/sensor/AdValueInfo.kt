package app.sensor

import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import logging.AdLog
import mediation.AdMediation

/**
 * Paid-event listener of one AdMob ad (kind 6): each paid impression is reported as an ad revenue
 * event with the ad's source network and format ("Banner", "Interstitial", "Reward").
 */
class AdValueInfo(val adSourceName: String, val format: String, val kind: Int = 6) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        val revenue = value.valueMicros / 1_000_000.0 * config.AdConfig2.priceFactor
        AdLog.info("paid $format $adSourceName $revenue ${value.currencyCode}")
        val mediation = AdMediation.current() ?: return
        val params = Bundle()
        params.putString("ad_platform", "AdMob")
        params.putString("ad_source", adSourceName)
        params.putString("ad_format", format)
        params.putDouble("value", revenue)
        params.putString("currency", value.currencyCode)
        mediation.logEvent("ad_impression_revenue", params)
    }
}
