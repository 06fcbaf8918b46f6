package app.wallpaper.ui

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.ListNoDataView
import java.io.File
import java.io.FileFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// The my-controls page's (FileCleanupFragment) file filter, order and coroutine blocks; its click
// listener is ControlClickListener and its list display ShowItemsLambda.

/** Kind 0: the downloaded control themes, one folder each under control/. */
class SourceFileFilter(private val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory
}

/** Kind 0: newest first. */
class SourceFileComparator(private val kind: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}

/** The delete button's confirmed action (ControlClickListener 2): deletes the selected themes, then shows the rest. */
class ConvertListContinuation(
    private val fragment: FileCleanupFragment,
    private val selected: List<String>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.deleteFiles(selected)
    }
}

/** Nothing to show: the empty view (main thread). */
class FileCleanupCoroutine(
    private val fragment: FileCleanupFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val binding = fragment.binding
        (binding.loadingView as ImageView).visibility = View.GONE
        fragment.getAdapter().setItems(ArrayList())
        (binding.noDataView as ListNoDataView).visibility = View.VISIBLE
        (binding.recyclerView as RecyclerView).visibility = View.GONE
    }
}

/** The first load: the theme list with nothing deleted. */
class DiyWallpaperInitCoroutine(
    private val fragment: FileCleanupFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.deleteFiles(null)
    }
}
