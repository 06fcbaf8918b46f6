package app.ui2

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.WallpaperListActivity
import app.download.MediaStorage
import app.widget.EditableMaskView
import kotlinx.coroutines.launch

/**
 * Index selects the action; any index not listed gets the same handling as 1.
 */
internal class DiyClickListener(
    private val activity: DiyWallpaperActivity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> activity.finish()
            1 -> {
                activity.setItemsState(1)
                activity.selectModeItem(notify = true)
                activity.getBinding().overlayView.visibility = View.GONE
            }
            2 -> {
                // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.let { scope ->
                    scope.launch {
                        activity.diyCustomViewCollector(null, isSave = true)
                    }
                }
            }
            3 -> {
                (activity.getBinding().lottieView as LottieAnimationView).visibility = View.GONE
                (activity.getBinding().lottieView as LottieAnimationView).c()
            }
            4 -> {
                // While loading or a reward is pending, loading restarts instead of the popup
                // showing.
                if (activity.isLoading || activity.isRewardPending) {
                    activity.restartLoading()
                } else {
                    activity.showPopup(activity.isPresent)
                }
            }
            5 -> {
                activity.liveWallpaperModel?.resetLastSave()
                // Each mode is copied, so modeList holds its own objects rather than those in
                // lastSaveModes.
                val copy = activity.lastSaveModes.map { it.copy() }
                activity.modeList = copy.toMutableList()
                activity.adapter.updateModes(activity.modeList)
                // Reset the transform of every mask view
                for (i in 0 until activity.getBinding().itemContainer.childCount) {
                    val child = activity.getBinding().itemContainer.getChildAt(i)
                    // Only EditableMaskView children carry a transform to reset.
                    if (child !is EditableMaskView) continue
                    child.binding.contentView.apply {
                        scaleX = 1f
                        scaleY = 1f
                        rotation = 0f
                        translationX = 0f
                        translationY = 0f
                    }
                    // Marks the view unedited after its transform is reset.
                    child.changed = false
                }
                activity.scheduleRefresh(true)
                val backgroundPath = activity.liveWallpaperModel?.lastBackgroundPath
                // Posted, so it runs on the main thread after this click handler returns.
                activity.getBinding().root.post(
                    net.pubnative.lite.sdk.views.endcard.b_2(11, activity, backgroundPath)
                )
            }
            6 -> {
                activity.setViewState(1)
            }
            7 -> {
                activity.setViewState(2)
            }
            8, 9, 10, 11 -> {
                activity.setViewState(0)
            }
            12 -> {
                activity.dataReady = true
                com.moloco.sdk.internal.publisher.F_2.a = activity.liveWallpaperModel?.backgroundFileName ?: ""
                val imagePicker =
                    b6.a_2(activity).apply {
                        b = c6.a_2.GALLERY
                        h = MediaStorage.getDiyPreparationDir(
                                activity,
                                activity.liveWallpaperModel?.key ?: ""
                            ).absolutePath
                        d = 886f
                        e = 1920f
                        f = true
                        // 1024 * 1024 = 1,048,576.
                        g = 1024 * 1024L
                    }
                imagePicker.a()
            }
            13 -> {
                activity.dataReady = true
                val intent =
                    Intent(activity, WallpaperListActivity::class.java)
                // Request code 1001 identifies this result in onActivityResult.
                activity.startActivityForResult(intent, 1001)
            }
            else -> {
                activity.setItemsState(1)
                activity.selectModeItem(notify = true)
                activity.getBinding().overlayView.visibility = View.GONE
            }
        }
    }
}
