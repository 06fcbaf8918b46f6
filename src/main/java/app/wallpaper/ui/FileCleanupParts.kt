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

// The my-controls page's (FileCleanupFragment) listeners and coroutine blocks.

/** Kind 0: the empty view's button (the page's callback); else the delete button (confirm, then delete the selection). */
class CleanupClickListener(private val fragment: FileCleanupFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            fragment.viewModel?.onClick(v)
            return
        }
        fragment.showConfirmDialog {
            val keys = fragment.getSelectedKeys()
            fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.deleteFiles(keys) }
        }
    }
}

/** Kind 0: the downloaded control themes, one folder each under control/. */
class SourceFileFilter(private val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory
}

/** Kind 0: newest first. */
class SourceFileComparator(private val kind: Int) : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}

/** Shows the remaining themes (main thread). */
class ShowSourcesCoroutine(
    private val fragment: FileCleanupFragment,
    private val items: ArrayList<SourceBrief>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val binding = fragment.binding
        (binding.loadingView as ImageView).visibility = View.GONE
        fragment.getAdapter().setItems(items)
        (binding.noDataView as ListNoDataView).visibility = View.GONE
        (binding.recyclerView as RecyclerView).visibility = View.VISIBLE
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
