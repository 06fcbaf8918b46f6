package consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.prisanex.app.WallpaperApplication

/** The ad-consent state every screen checks before ads start. */
object ConsentHelper {

    @JvmStatic
    var consentInformation: ConsentInformation? = null

    /** The UMP consent status, or null before the information was read. */
    @JvmStatic
    fun consentStatus(): Int? = consentInformation?.consentStatus

    /** Ads may be requested; the answer is kept in the application's consent lock. */
    @JvmStatic
    fun canShowAds(context: Context): Boolean {
        val canRequest = consentInformation?.canRequestAds() ?: false
        WallpaperApplication.lock.isConsentGiven = canRequest
        return canRequest
    }
}
