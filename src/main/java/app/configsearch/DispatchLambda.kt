package app.configsearch

import android.view.View
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.prisanex.app.activity.GuideActivity
import com.prisanex.app.activity.SettingsActivity

/**
 * Shared callback object: [classId] selects which callback runs, [field] is the object it captured.
 * In the build: 26 (GuideActivity) and 29 (SettingsActivity, the else branch); the other merged
 * branches belonged to SDK code or to screens not in the main version.
 */
class DispatchLambda(val field: Any?, val classId: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Each id fixes the types of field and obj. A mismatched pair throws ClassCastException.
        when (classId) {
            26 -> {
                val isPremium = obj as Boolean
                // Only acts on premium. A false value leaves the banner as it is.
                if (isPremium) {
                    ((field as GuideActivity).binding.view as AdNewMediumBannerView).destroyAd()
                }
            }

            else -> {
                // Reached by id 29 and by any other unlisted id.
                val isPremium = obj as Boolean
                val premium = (field as SettingsActivity).binding.premium
                premium.visibility = if (isPremium) View.GONE else View.VISIBLE
            }
        }
        // Branches without their own return yield Unit.
        return Unit
    }
}
