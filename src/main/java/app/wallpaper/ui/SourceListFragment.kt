/*
 * Lists local wallpaper content so the user can select items and delete them. loadSources scans
 * the still, live, AI and DIY folders on an IO coroutine, deletes entries that match the keys
 * passed in, and posts the remaining items to the adapter on the main thread, switching between
 * the loading, list and empty views. The action button collects keys through getSelectedKeys and
 * rescans with them. onRetry and loadItems switch selection mode through dialogState, and onResume
 * rescans once a first load has finished.
 */
package app.wallpaper.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.adapter.SourceListAdapter
import app.bridge2.ObjectDelegate
import app.download.MediaStorage
import com.prisanex.app.R
import com.prisanex.app.model.SourceBrief
import content.type.ContentType
import wallpaper.scan.WallpaperNameRegistry
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 展示图库里所有内容（静态 / 动态 / AI / DIY），供用户选择删除。
 */
class SourceListFragment : BaseBindingFragment() {

    private val title = "A_MyWallpaper"
    private val dialogMessageRes = R.string.my_delete_dialog_wallpaper
    /**
     * Set only after loadSources posts a result on the main thread, so onResume does not start a
     * second scan while the first one from onViewCreated is still running.
     */
    private var loaded = false
    private val adapter by lazy { SourceListAdapter(ContentType.NO_VALUE) }

    override fun getTitle(): String = title
    override fun getDialogMessageRes(): Int = dialogMessageRes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // With no animator, setItems replaces the list without item transitions.
        binding.recyclerView.itemAnimator = null
        binding.emptyView.setTitle(getString(R.string.my_empty_wallpaper))
        binding.emptyView.setButtonText(R.string.my_empty_button)
        binding.emptyView.setButtonOnClickListener { viewModel?.onClick(null) }
        binding.actionButton.setOnClickListener {
            // Keys are read and files deleted off the main thread, and a null or empty selection
            // does nothing.
            lifecycleScope.launch(Dispatchers.IO) {
                val keys = getSelectedKeys()
                if (!keys.isNullOrEmpty()) {
                    Log.d("delete_D", "selected: $keys")
                    // With keys passed in, loadSources deletes the matching entries and then shows
                    // what is left on disk.
                    loadSources(keys)
                }
            }
        }
        adapter.host = ObjectDelegate(this)
        binding.loadingView.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        // The first scan runs with no selection, so it only lists files.
        lifecycleScope.launch(Dispatchers.IO) { loadSources(null) }
    }

    override fun onRetry() {
        // Enters selection mode only once, and the button starts disabled with a count of 0 until
        // items are picked.
        if (dialogState == DialogAction.DELETE) return
        adapter.selectionMode = true
        dialogState = DialogAction.DELETE
        binding.actionButton.visibility = View.VISIBLE
        binding.actionButton.text = getString(R.string.template_delete_wallpapers_ok, 0)
        binding.actionButton.isEnabled = false
    }

    override fun loadItems() {
        // Leaves selection mode only when it is not already closed, hiding the action button.
        if (dialogState == DialogAction.CLOSE) return
        adapter.selectionMode = false
        dialogState = DialogAction.CLOSE
        binding.actionButton.visibility = View.GONE
        viewModel?.onClick(null)
    }

    /**
     * Returns the keys of selected items and drops null or empty keys, so the list can be empty.
     */
    fun getSelectedKeys(): ArrayList<String>? {
        return Collections.unmodifiableList(adapter.items)
            ?.filter { it.isSelected }
            ?.mapNotNullTo(ArrayList()) {
                // loadSources compares DIY keys with the full instance folder name and every other
                // key with the file name minus its extension.
                val key = when (it.localType) {
                    ContentType.DIY_LIVE_WALLPAPER -> it.localInstances
                    else -> it.key
                }
                key?.takeIf { k -> k.isNotEmpty() }
            }
    }

    /**
     * Scans the folders, deletes what matches selection, then updates the UI, while a null
     * selection only lists files. A LinkedHashMap keys the files, so a file found twice keeps its
     * first position but takes the later type.
     */
    suspend fun loadSources(selection: List<String>?) {
        val ctx = activity ?: return
        try {
            // 扫描各类本地资源目录
            val localFileTypeMap = linkedMapOf<File, ContentType>()
            val enableSelectList = mutableListOf<SourceBrief>()
            // A missing folder or a path that is not a directory is skipped, and names starting
            // with loading_ are left out.
            File(MediaStorage.getWallpaperDirPath(ctx)).takeIf { it.exists() && it.isDirectory }
                ?.listFiles { dir: File, name: String -> !name.startsWith("loading_") }
                ?.forEach {
                    localFileTypeMap[it] = ContentType.STILL_WALLPAPER
                }
            File(MediaStorage.getLiveDirPath(ctx)).takeIf { it.exists() && it.isDirectory }
                ?.listFiles { dir: File, name: String -> !name.startsWith("live_") }
                ?.forEach {
                    localFileTypeMap[it] = ContentType.LIVE_WALLPAPER
                }
            // Names starting with live_ and the file key.bin are left out of the AI list.
            File(MediaStorage.getAiDirPath(ctx)).takeIf { it.exists() && it.isDirectory }
                ?.listFiles { dir: File, name: String -> (!name.startsWith("live_") && name != "key.bin") }
                ?.forEach {
                    localFileTypeMap[it] = ContentType.AI
                }
            // Maps each package's newest instance folder to the package folder name.
            val nestedWallpapers: LinkedHashMap<File, String> = findDiyWallpapers(ctx)
            for (file in nestedWallpapers.keys) {
                localFileTypeMap[file] = ContentType.DIY_LIVE_WALLPAPER
            }

            // selection 中的项被删除，其余加入可选列表
            for (entry in localFileTypeMap.entries.sortedBy { it.key.name }) {
                // A DIY entry matches when the selection holds its whole instance folder name,
                // e.g. folder 12 matches key "12".
                if (entry.value == ContentType.DIY_LIVE_WALLPAPER && selection != null && selection.contains(entry.key.name)) {
                    // 被选中：只删除具体实例文件夹，不删除逻辑包
                    val logicId = nestedWallpapers.get(entry.key)
                    // Every all-digit instance folder under the package is removed, not only the
                    // newest, while the package folder stays. The package id is then dropped from
                    // WallpaperNameRegistry.
                    val logicDir = MediaStorage.getDiyDir(ctx, logicId ?: "")
                    if (logicDir.exists() && logicDir.isDirectory) {
                        logicDir.listFiles()?.forEach { instanceDir ->
                            if (instanceDir.isDirectory && instanceDir.name.all { it.isDigit() }) {
                                MediaStorage.deleteRecursively(instanceDir)
                            }
                        }
                        val dict = setOf(logicId)

                        WallpaperNameRegistry.names.removeAll(dict)
                    }
                } else if (selection != null && selection.contains(entry.key.name.substringBeforeLast("."))) {
                    // 被选中：删除该文件
                    MediaStorage.deleteRecursively(entry.key)
                    val dict = setOf(entry.key.name.substringBeforeLast("."))

                    WallpaperNameRegistry.names.removeAll(dict)
                } else {
                    // 未被选择不删除
                    // 根据类型区分逻辑包&实例文件 &静态 & Ai 顶层文件， 都需要加入enableList
                    when (entry.value) {
                        ContentType.DIY_LIVE_WALLPAPER -> {
                            val logicId = nestedWallpapers.get(entry.key)
                            // A DIY item is listed only when its package id is longer than 8
                            // characters.
                            logicId?.takeIf { it.isNotEmpty() && it.length > 8 }?.let {
                                enableSelectList.add(SourceBrief(entry.key, entry.value, logicId))
                            }
                        }

                        else -> {
                            enableSelectList.add(SourceBrief(entry.key, entry.value))
                        }
                    }
                }
            }

            val orderedItems = enableSelectList
            // A non-empty list is shown and the method returns. An empty list or any thrown error
            // falls through to the empty state below.
            if (orderedItems.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    if (!loaded) {
                        loaded = true
                    }
                    binding.loadingView.visibility = View.GONE
                    adapter.setItems(orderedItems)
                    binding.emptyView.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                }
                return
            }
        } catch (t: Throwable) {
            // Errors are only printed, and the UI still leaves the loading state below.
            t.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            loaded = true
            binding.loadingView.visibility = View.GONE
            adapter.setItems(emptyList())
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // After the first load, every resume shows the loading view and scans again with no
        // selection.
        if (loaded) {
            binding.loadingView.visibility = View.VISIBLE
            lifecycleScope.launch(Dispatchers.IO) { loadSources(null) }
        }
    }

    companion object {
        /**
         * 遍历 DIY 根目录下的逻辑包文件夹，返回 最新实例文件夹(含 mp4) -> 逻辑包文件夹名 的映射。
         */
        @JvmStatic
        fun findDiyWallpapers(context: FragmentActivity): LinkedHashMap<File, String> {
            val instanceWallpapers = LinkedHashMap<File, String>()
            val root = File(MediaStorage.getDiyRootDirPath(context))
            if (!root.exists() || !root.isDirectory) return instanceWallpapers

            // Only folders whose names are longer than 8 characters count as packages. Inside
            // each, the all-digit subfolder with the largest number is the newest, e.g. 12 beats 9
            // although "9" sorts after "12" as text.
            root.listFiles()?.forEach { folder ->
                if (folder.isDirectory && folder.name.length > 8) {
                    // 纯数字命名的实例文件夹中取数值最大的
                    val newestDir = folder.listFiles()
                        ?.filter { it.isDirectory && it.name.all(Char::isDigit) }
                        .orEmpty()
                        .maxByOrNull { it.name.toLongOrNull() ?: 0L }
                    // A package is listed only if its newest folder holds a file ending in .mp4 in
                    // any case. An older folder with a video is not used.
                    newestDir?.listFiles()
                        ?.find { it.isFile && it.name.endsWith(".mp4", ignoreCase = true) }
                        ?.let {
                            instanceWallpapers.put(newestDir, folder.name)
                        }
                }
            }
            return instanceWallpapers
        }

    }
}
