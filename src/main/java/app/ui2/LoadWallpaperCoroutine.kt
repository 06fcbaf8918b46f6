/*
 * Passes the source's key, or an empty string when null, to loadPreviewBitmap.
 */
package app.ui2

import com.prisanex.app.activity.WallpaperActivity
import com.prisanex.app.model.SourceBrief

suspend fun loadWallpaperCoroutine(activity: WallpaperActivity, source: SourceBrief) {
        val key = source.key ?: ""
        val resourceKey = key
        activity.loadPreviewBitmap(resourceKey)
}
