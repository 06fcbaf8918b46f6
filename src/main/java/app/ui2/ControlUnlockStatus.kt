package app.ui2

import com.prisanex.app.activity.ControlActivity
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

/**
 * Stores the unlock of ControlActivity's theme: "Watermark"+key when [watermark] (the theme is
 * used without the watermark), else "Control"+key (the theme itself); ControlActivity observes both.
 */
suspend fun saveControlUnlock(activity: ControlActivity, watermark: Boolean) {
    val key = activity.control.key ?: ""
    if (watermark) {
        activity.resourceViewModel.unlockWatermark(key)
    } else {
        activity.resourceViewModel.saveUnlockStatus(ResourceUnlockStatusEntity("Control$key"))
    }
}
