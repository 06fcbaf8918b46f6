/*
 * Holds a string and an integer selector and serves four callback interfaces with them. kind picks
 * the branch in test and get, while onInfoLoaded and e use value directly and ignore kind. test
 * matches an incoming object against value: kinds 10 to 13 go to static helpers with a cast
 * argument, and other kinds compare strings. get builds a message with value appended. e parses
 * value as a TrackingPayload and writes it when the flag is true.
 */
package app.events

import com.facebook.internal.o_2
import com.smaato.sdk.banner.csm.SMABannerNetworkEvent
import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader
import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache
import com.smaato.sdk.core.util.fi.Predicate
import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader
import listeners.VerificationListener
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid
import reports.TrackingPayload
import storage.ResourceLoader

class TrackingCallback(
    val value: String, // Content of the callback
    val kind: Int,  // What callback is it
) : VerificationListener,
    o_2,
    Predicate<Any?>,
    DeviceInfo.Listener {
    /**
     * Each branch casts obj to the type it expects, so an obj of another type throws
     * ClassCastException. For example, kind 15 with value "ABC" and obj "abc" returns true, while
     * kind 0 with the same inputs falls to else and returns false. Kind 14 and any unlisted code
     * use exact equality, where a null obj is accepted and compares unequal.
     */
    override fun test(obj: Any?): Boolean {
        return when (kind) {
            10 -> BannerCsmAdLoader.b(value, obj as SMABannerNetworkEvent)
            11 -> VersionBasedDnsResourceCache.c(value, obj as Map<*, *>)
            12 -> InterstitialCsmAdLoader.c(value, obj as SMAInterstitialNetworkEvent)
            13 -> RewardedCsmAdLoader.a(value, obj as SMARewardedNetworkEvent)
            15 -> value.equals(obj as String?, ignoreCase = true)
            else -> value == obj as String?
        }
    }

    override fun onInfoLoaded() {
        HyBid.c(value)
    }

    /**
     * Nothing happens when isTrue is false. Any exception from parsing value or from the write is
     * swallowed, so the caller never sees a failure. The payload is written, keyed by its type and
     * serialized with toString, only when both url and payload are non-null.
     */
    override fun e(isTrue: Boolean) {
        if (isTrue) {
            try {
                TrackingPayload(value).apply {
                    if (url != null && payload != null) {
                        ResourceLoader.write(type, toString())
                    }
                }
            } catch (e: Exception) {
                // Errors are ignored
            }
        }
    }

    /**
     * Kinds 0 to 7 each pick a fixed message, and every other kind, including negatives, gets the
     * gradient direction message. For example, kind 3 with value "x" returns the view size message
     * ending in " - x".
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                "Show wasn't tracked: view visibility verification failed - $value"
            }

            1 -> {
                "Show wasn't tracked: view transparent verification failed - $value"
            }

            2 -> {
                "Show wasn't tracked: window focus verification failed - $value"
            }

            3 -> {
                "Show wasn't tracked: view size verification failed - $value"
            }

            4 -> {
                "Show wasn't tracked: global visibility verification failed - $value"
            }

            5 -> {
                "Show wasn't tracked: content or root layout not found - $value"
            }

            6 -> {
                "Show wasn't tracked: ad view is out of current window - $value"
            }

            7 -> {
                "Incorrect gradient type parameter - $value"
            }

            else -> {
                "Incorrect gradient direction parameter - $value"
            }
        }
    }
}
