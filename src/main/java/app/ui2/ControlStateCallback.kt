package app.ui2

import android.view.View
import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

/**
 * Actions 0 and 1 expect a nullable ResourceUnlockStatusEntity, any other action a Boolean;
 * another type throws ClassCastException.
 */
class ControlStateCallback(
    private val activity: ControlActivity,
    private val action: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val unit = Unit
        val activity = activity
        when (action) {
            0 -> {
                // A null entity leaves isDownloaded unchanged; it is never reset to false here.
                if (value as ResourceUnlockStatusEntity? != null) {
                    activity.isDownloaded = true
                }
                activity.updateUi()
                return unit
            }

            1 -> {
                // Unlike action 0, isActive tracks the entity both ways.
                activity.isActive = (value as ResourceUnlockStatusEntity?) != null
                activity.updateUi()
                return unit
            }

            else -> {
                val installed = value as Boolean
                activity.isInstalled = installed
                activity.binding.adLayout.visibility = if (installed) View.GONE else View.VISIBLE
                // The banner is destroyed only once installed; otherwise it is just shown.
                if (installed) activity.binding.adBanner.destroy()
                activity.updateUi()
                return unit
            }
        }
    }
}
