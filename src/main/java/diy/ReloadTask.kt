package diy

import app.ui2.SaveDiyImagesAction
import app.widget.EditableMaskView
import com.prisanex.app.activity.DiyWallpaperActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the DIY wallpaper (restartLoading): every custom block the user changed is written with the
 * background into a new instance folder ([justCache] false) or the preview folder (true), and the
 * save goes on to the Lottie step (DiyWallpaperActivity.onDiyFilesSaved).
 */
class ReloadTask(
    private val activity: DiyWallpaperActivity,
    completion: Any?,
    private val justCache: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The blocks leave edit state first: the preview the save draws from the screen shows no edit badge.
        activity.setItemsState(0)
        val views = LinkedHashMap<Int, EditableMaskView>()
        val container = activity.binding.diyContainer
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is EditableMaskView && child.custom && child.change) views[child.mapIndex] = child
        }
        withContext(Dispatchers.IO) {
            SaveDiyImagesAction(Ref.ObjectRef<File>(), justCache, activity, views).invoke(this)
        }
    }
}
