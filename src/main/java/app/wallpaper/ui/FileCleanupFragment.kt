/*
 * Lists control sources found in the control directory and lets the user switch into a selection
 * mode and delete chosen entries. onViewCreated wires up the adapter, the empty view and the
 * delete button, shows the loading state, and starts a coroutine on Dispatchers.IO. onRetry and
 * loadItems switch dialogState between DELETE and CLOSE, turning the adapter's selectionMode and
 * the delete button on or off together. deleteFiles removes the entries whose names match the
 * selected keys and clears the applied control if it was deleted. It then shows the remaining
 * entries on the main thread.
 */
package app.wallpaper.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SourceListAdapter
import content.type.ContentType
import app.download.StorageHelper
import app.manager.ControlCenter
import app.util.misc.TypedHolder
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.ListNoDataView
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileCleanupFragment : BaseBindingFragment() {
    /**
     * getTitle returns this value.
     */
    val screenTag: String = "A_MyControl"
    private val titleResId: Int = R.string.my_delete_dialog_control
    private val adapterLazy = com.bumptech.glide.c_2.J(DependencyFactory(1))

    /**
     * Leaves selection mode. The early return when already CLOSE means repeated calls don't hide
     * the button again or call viewModel again. viewModel receives null.
     */
    override fun loadItems() {
        if (dialogState == DialogAction.CLOSE) {
            return
        }
        getAdapter().selectionMode = false
        dialogState = DialogAction.CLOSE
        (binding.deleteButton as TextView).setVisibility(8)
        viewModel?.onClick(null)
    }

    override fun getDialogMessageRes(): Int {
        return titleResId
    }

    override fun getTitle(): String {
        return screenTag
    }

    /**
     * Enters selection mode. It returns early if already DELETE; otherwise the delete button
     * appears disabled, showing the template formatted with 0.
     */
    override fun onRetry() {
        if (dialogState == DialogAction.DELETE) {
            return
        }
        getAdapter().selectionMode = true
        dialogState = DialogAction.DELETE
        (binding.deleteButton as TextView).setVisibility(0)
        val binding = this.binding
        val string = getString(R.string.template_delete_files_ok, 0)
        (binding.deleteButton as TextView).setText(string)
        (binding.deleteButton as TextView).setEnabled(false)
    }

    /**
     * Each call reads adapterLazy.value and casts it, so a value of any other type throws
     * ClassCastException.
     */
    fun getAdapter(): SourceListAdapter {
        return adapterLazy.value as SourceListAdapter
    }

    /**
     * Example: items A (selected, key "a"), B (selected, key null) and C (not selected) yield
     * ["a"].
     */
    fun getSelectedKeys(): ArrayList<String>? {
        val keyList: List<SourceBrief>? = Collections.unmodifiableList(getAdapter().items)
        // Keys of the selected sources that have a non-empty key
        return keyList
            ?.filter { it.isSelected && !it.key.isNullOrEmpty() }
            ?.mapTo(ArrayList()) { it.key ?: "" }
    }

    /**
     * Returns Unit at once when the fragment has no activity. The keys are matched against file
     * names in the control directory.
     */
    suspend fun deleteFiles(keys: List<String>?): Any? {
        val context = getActivity() ?: return Unit
        try {
            val dir = File(StorageHelper.getControlDirPath(context))
            val appliedControl = ControlCenter.getManager().getAppliedControl(context)
            if (dir.exists() && dir.isDirectory()) {
                val remaining = ArrayList<SourceBrief>()
                val listFiles: Array<File>? = dir.listFiles(SourceFileFilter(0))
                // Sorting is skipped for zero or one entry, since there is nothing to order.
                if (listFiles != null && listFiles.size > 1) {
                    listFiles.sortWith(SourceFileComparator(0))
                }
                if (listFiles != null) {
                    for (element in listFiles) {
                        // A null keys list deletes nothing and keeps every entry.
                        if (keys != null && keys.contains(element.name)) {
                            StorageHelper.deleteRecursively(element)
                            // The applied control was removed, so reset it
                            if (!appliedControl.isNullOrEmpty() && element.name == appliedControl) {
                                ControlCenter.getManager().clearAppliedControl(context)
                            }
                        } else {
                            // Each kept entry becomes a CONTROL SourceBrief, in the sorted order.
                            remaining.add(SourceBrief(element, ContentType.CONTROL))
                        }
                    }
                }
                // When entries remain, ShowItemsLambda runs on Main with them and the method
                // returns. If nothing remains, the directory is missing or something throws,
                // control falls through to FileCleanupCoroutine on Main instead.
                if (remaining.isNotEmpty()) {
                    withContext(Dispatchers.Main, ShowItemsLambda(this, remaining, null) as suspend CoroutineScope.() -> Any?)
                    return Unit
                }
            }
        } catch (e: Throwable) {
            // The error is printed and not rethrown. Entries deleted before the failure stay
            // deleted.
            e.printStackTrace()
        }
        return withContext(Dispatchers.Main, FileCleanupCoroutine(this, null))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.recyclerView as RecyclerView).setAdapter(getAdapter())
        (binding.recyclerView as RecyclerView).setItemAnimator(null)
        val binding = this.binding
        val title = getString(R.string.my_empty_control)
        (binding.noDataView as ListNoDataView).setTitle(title)
        (binding.noDataView as ListNoDataView).setButtonText(R.string.my_empty_button)
        (binding.noDataView as ListNoDataView).setButtonOnClickListener(ControlClickListener(this, 0))
        (binding.deleteButton as TextView).setOnClickListener(ControlClickListener(this, 1))
        getAdapter().selectionListener = TypedHolder(this, 2)
        (binding.loadingView as ImageView).setVisibility(0)
        (binding.recyclerView as RecyclerView).setVisibility(8)
        val scope = lifecycleScope
        // The load runs on Dispatchers.IO inside the fragment's lifecycleScope, so it is tied to
        // the fragment's lifecycle rather than the view's.
        scope.launch(Dispatchers.IO, block = DiyWallpaperInitCoroutine(this, null))
    }
}
