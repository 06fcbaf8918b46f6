package app.ui2

import android.view.View
import app.widget.EditableMaskView
import com.prisanex.app.activity.DiyWallpaperActivity
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Writes the edited custom blocks (and the background) into the preview folder: the editor's "done". */
internal suspend fun saveCustomImages(activity: DiyWallpaperActivity, views: Map<Int, View>) {
    val blocks = LinkedHashMap<Int, EditableMaskView>()
    views.forEach { (index, view) -> blocks[index] = view as EditableMaskView }
    SaveDiyImagesAction(Ref.ObjectRef<File>(), true, activity, blocks).invoke(CoroutineScope(coroutineContext))
}
