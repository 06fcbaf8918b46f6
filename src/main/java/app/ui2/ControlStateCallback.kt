package app.ui2

import android.view.View
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

/**
 * Actions 0 and 1 expect the list of matching ResourceUnlockStatusEntity rows, any other action a Boolean;
 * another type throws ClassCastException.
 */
class ControlStateCallback(
    private val activity: ControlActivity,
    private val action: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val unit = Unit
        val activity = activity
        when (action) {
            0 -> {
                // No row leaves isDownloaded unchanged; it is never reset to false here.
                if (!(value as List<ResourceUnlockStatusEntity>?).isNullOrEmpty()) {
                    activity.isDownloaded = true
                }
                activity.updateUi()
                return unit
            }

            1 -> {
                // Unlike action 0, isActive tracks the entity both ways.
                activity.isActive = !(value as List<ResourceUnlockStatusEntity>?).isNullOrEmpty()
                activity.updateUi()
                return unit
            }

            else -> {
                val installed = value as Boolean
                activity.isInstalled = installed
                activity.binding.adContainer.visibility = if (installed) View.GONE else View.VISIBLE
                // The banner is destroyed only once installed; otherwise it is just shown.
                if (installed) activity.binding.bannerAd.destroyAd()
                activity.updateUi()
                return unit
            }
        }
    }
}
