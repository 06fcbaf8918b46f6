package app.mediation

import android.content.Context
import mediation.AdMediation
import mediation.FullScreenSlot

/**
 * The rewarded ad as the browse screens reach it: `AdManager.getInstance(ctx).mediation`.
 */
class AdManager private constructor(val mediation: FullScreenSlot) {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): AdManager = AdManager(AdMediation.getInstance(context).rewardAd)
    }
}
