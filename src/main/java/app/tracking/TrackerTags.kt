/*
 * Builds one shared log tag once, via WorkManager's Logger prefix helper.
 */
package app.tracking

import androidx.work.Logger

object TrackerTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
