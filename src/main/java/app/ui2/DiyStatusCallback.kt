/*
 * Copies observed values into flags on DiyWallpaperActivity, chosen by index. Index 0 sets
 * isLoading from a Boolean. Index 1 sets isPresent when the list's first element is present. Any
 * other index sets isRewardPending to whether a first element exists.
 */
package app.ui2

import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

internal class DiyStatusCallback(
    private val activity: DiyWallpaperActivity,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(t: Any?) {
        when (index) {
            0 -> {
                val loading = t as Boolean
                activity.isLoading = loading
            }
            1 -> {
                val item = (t as List<*>?)?.firstOrNull() as ResourceUnlockStatusEntity?
                if (item != null) {
                    // isPresent is only set true here, so an empty or null list never clears it.
                    activity.isPresent = true
                }
            }
            else -> {
                val status = (t as List<*>?)?.firstOrNull() as ResourceUnlockStatusEntity?
                activity.isRewardPending = status != null
            }
        }
    }
}
