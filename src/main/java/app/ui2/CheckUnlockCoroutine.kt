/*
 * Checks whether a cached file exists for the source's key and, only when none does, runs
 * WallpaperApplyAction on the main dispatcher.
 */
package app.ui2

import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkUnlockCoroutine(activity: WallpaperActivity, source: SourceBrief) {
        // A null key becomes an empty string, so checkCachedFile always gets a value.
        val key = source.key ?: ""
        val unlocked = activity.checkCachedFile(key)
        if (!unlocked) {
            withContext(Dispatchers.Main) {
                WallpaperApplyAction(activity, source, null).invokeSuspend(Unit)
            }
        }
}
