/*
 * Builds a DiyLiveWallpaperModel from the DIY directory, stores it on the activity and rebuilds
 * the activity's mode lists from the model's saved entries. It then runs DiyBackgroundAction on
 * the main dispatcher. Cancellation is rethrown, and any other throwable shows diy_load_failed.
 */
package app.ui2

import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.model.DiyLiveImageMode
import com.prisanex.app.model.DiyLiveWallpaperModel
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiyLiveLoadTask(
    private val diyWallpaperActivity: DiyWallpaperActivity,
    private val diyRootDirPath: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            val model = DiyLiveWallpaperModel(diyRootDirPath)
            diyWallpaperActivity.liveWallpaperModel = model
            model.initData(
                diyWallpaperActivity,
                diyWallpaperActivity.isInstancesMode,
                diyWallpaperActivity.localInstances
            )

            // The field is read back after initData; if it is null, the task ends here without
            // showing any error.
            val liveModel = diyWallpaperActivity.liveWallpaperModel ?: return

            diyWallpaperActivity.modeList.clear()
            // The TreeMap copy puts entries in ascending key order, so saved keys 3, 1, 2 are
            // processed as 1, 2, 3.
            val sorted = TreeMap(liveModel.lastSaveDiyMap)

            for ((key, value) in sorted) {
                val config = liveModel.wallpaperConfig

                // Only keys the config marks as custom produce a mode, and a null config adds
                // none; a null key makes key!! throw into the catch below.
                if (config != null && config.getCustom(key!!)) {
                    // A key with no angle entry gets angle 0.
                    val angle =
                        liveModel.wallpaperConfig?.angles?.get(key) ?: 0

                    val mode: DiyLiveImageMode = DiyLiveImageMode(
                        img = value!!,
                        index = key,
                        angle = angle
                    )
                    // lastSaveModes is never cleared here, so new modes are appended after
                    // whatever it already held; only modeList was cleared above.
                    diyWallpaperActivity.lastSaveModes.add(mode)

                    val updated = diyWallpaperActivity.lastSaveModes
                    val mapped = updated.map { item ->
                        item.copy()
                    }

                    // After each addition, modeList is replaced with copies of every lastSaveModes
                    // item, so changing an item in modeList leaves lastSaveModes alone.
                    diyWallpaperActivity.modeList = mapped.toMutableList()
                }
            }

            // A missing lottie file stops the task with diy_template_missing before any
            // main-thread work runs.
            val lottieFile = File(liveModel.lottiePath)
            if (!lottieFile.exists()) {
                diyWallpaperActivity.showError(R.string.diy_template_missing, true)
                return
            }

            withContext(Dispatchers.Main, DiyBackgroundAction(diyWallpaperActivity, liveModel, null) as suspend CoroutineScope.() -> Unit)

        } catch (e: CancellationException) {
            // Rethrowing lets cancellation spread normally instead of showing the load-failed
            // error.
            throw e
        } catch (e: Throwable) {
            // Any other throwable, including one from a null key or value in the map, ends in this
            // error.
            diyWallpaperActivity.showError(R.string.diy_load_failed, true)
        }
    }
}
