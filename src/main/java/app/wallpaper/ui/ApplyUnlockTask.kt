/*
 * Finishes an ad unlock. The model's unlock runs on the IO dispatcher, and the code after it runs
 * only once that call returns: it passes the item position to the fragment, shows a long toast,
 * and opens the follow-up screen chosen by the handler's mode. The class wraps this same call as a
 * suspend block on a CoroutineScope.
 */
package app.wallpaper.ui

import kotlinx.coroutines.CoroutineScope

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyUnlockTask(
    fragment: BaseBrowseFragment,
    brief: SourceBrief,
    position: Int,
    activity: FragmentActivity,
    listener: AdFinishedHandler,
) {
    withContext(Dispatchers.IO) { fragment.model.unlock(brief) }
    fragment.onDownloadProgress(position)
    Toast.makeText(activity, R.string.wallpaper_unlocked_msg, Toast.LENGTH_LONG).show()
    // Mode 0 (a locked still card) opens the wallpaper with true and mode 2 (a locked live card)
    // opens it with false. Any other mode, such as 4 from a locked control card, opens the control
    // download screen.
    when (listener.mode) {
        0 -> listener.owner.openWallpaper(listener.brief, true)
        2 -> listener.owner.openWallpaper(listener.brief, false)
        else -> listener.owner.openControlDownload(listener.brief)
    }
}

/** The same step as a block DownloadCallback launches (fragment, item, position, activity, follow-up). */
class ApplyUnlockTask(
    private val fragment: BaseBrowseFragment,
    private val brief: SourceBrief,
    private val position: Int,
    private val activity: FragmentActivity,
    private val listener: AdFinishedHandler,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyUnlockTask(fragment, brief, position, activity, listener)
}
