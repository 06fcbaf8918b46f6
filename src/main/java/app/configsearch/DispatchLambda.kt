package app.configsearch

import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.prisanex.app.activity.GuideActivity

/**
 * Shared callback object: [classId] selects which callback runs, [field] is the object it captured.
 * In the build: 26 (GuideActivity). 29 (SettingsActivity) comes back with that screen; the other
 * merged branches belonged to SDK code or to screens not in the main version.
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

            // 29 (SettingsActivity: premium hides its "remove ads" row) comes back with
            // SettingsActivity (first commit's else branch).
            else -> throw IllegalStateException("DispatchLambda kind $classId: its screen is not in the build")
        }
        // Branches without their own return yield Unit.
        return Unit
    }
}
