/*
 * Handles clicks on the DIY wallpaper screen, with the action chosen by the index fixed when the
 * listener is built. Each index maps to one action: finishing, switching view state, resetting
 * edits, restarting loading or showing the popup, or opening the gallery picker or wallpaper list.
 * Every branch reads or changes state held on the activity.
 */
package app.ui2

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.WallpaperListActivity
import app.download.MediaStorage
import app.widget.EditableMaskView
import app.imagepicker.ImagePicker
import pickerconstants.ImagePickerMode
import kotlinx.coroutines.launch

internal class DiyClickListener(
    private val activity: DiyWallpaperActivity,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> activity.finish()
            // Index 1 and any unlisted index run the same steps: set items state 1, clear the mode
            // selection and hide the overlay mask.
            1 -> {
                activity.setItemsState(1)
                activity.selectModeItem(clearSelection = true)
                activity.binding.overlayMask.visibility = View.GONE
            }
            2 -> {
                // lifecycleScope ties the collection to the activity's lifecycle, so it is
                // cancelled when the activity is destroyed.
                activity.lifecycleScope.let { scope ->
                    scope.launch {
                        collectDiyCustomViews(activity, true)
                    }
                }
            }
            3 -> {
                (activity.binding.lottie as LottieAnimationView).visibility = View.GONE
                (activity.binding.lottie as LottieAnimationView).cancelAnimation()
            }
            4 -> {
                // A pending load or reward restarts loading instead of showing the popup.
                // DiyStatusCallback sets both flags.
                if (activity.isLoading || activity.isRewardPending) {
                    activity.restartLoading()
                } else {
                    activity.showPopup(activity.isPresent)
                }
            }
            5 -> {
                activity.liveWallpaperModel?.resetLastSave()
                // modeList is rebuilt from lastSaveModes through each item's copy() as a new
                // mutable list, and the adapter is then given that list.
                val copy = activity.lastSaveModes.map { it.copy() }
                activity.modeList = copy.toMutableList()
                activity.adapter.value.setItems(activity.modeList)
                // Reset the transform of every mask view
                for (i in 0 until activity.binding.diyContainer.childCount) {
                    val child = activity.binding.diyContainer.getChildAt(i)
                    // Only EditableMaskView children have their image transform reset to identity
                    // and their change flag cleared.
                    if (child !is EditableMaskView) continue
                    child.binding.image.apply {
                        scaleX = 1f
                        scaleY = 1f
                        rotation = 0f
                        translationX = 0f
                        translationY = 0f
                    }
                    child.change = false
                }
                activity.scheduleRefresh(true)
                val backgroundPath = activity.liveWallpaperModel?.lastBackgroundPath
                // Posting queues the runnable on the UI thread to run after the steps above. The
                // background path may be null.
                activity.binding.root.post(
                    net.pubnative.lite.sdk.views.endcard.b_2(11, activity, backgroundPath)
                )
            }
            6 -> {
                activity.setViewState(1)
            }
            7 -> {
                activity.setViewState(2)
            }
            // Indices 8 through 11 all return to view state 0.
            8, 9, 10, 11 -> {
                activity.setViewState(0)
            }
            12 -> {
                // Indices 12 and 13 both set isDataReady before opening another screen.
                activity.isDataReady = true
                com.moloco.sdk.internal.publisher.F_2.a = activity.liveWallpaperModel?.backgroundFileName ?: ""
                val imagePicker =
                    ImagePicker(activity).apply {
                        imageProvider = ImagePickerMode.GALLERY
                        saveDirectory = MediaStorage.getDiyPreparationDir(
                                activity,
                                this@DiyClickListener.activity.liveWallpaperModel?.key ?: ""
                            ).absolutePath
                        // Crop target is 886 by 1920. The size limit is 1024 * 1024 = 1,048,576.
                        cropX = 886f
                        cropY = 1920f
                        cropEnabled = true
                        maxFileSize = 1024 * 1024L
                    }
                imagePicker.showSourceDialog()
            }
            13 -> {
                activity.isDataReady = true
                val intent =
                    Intent(activity, WallpaperListActivity::class.java)
                // Request code 1001 identifies this result when it comes back to the activity.
                activity.startActivityForResult(intent, 1001)
            }
            else -> {
                activity.setItemsState(1)
                activity.selectModeItem(clearSelection = true)
                activity.binding.overlayMask.visibility = View.GONE
            }
        }
    }
}
