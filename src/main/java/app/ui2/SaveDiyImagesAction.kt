/*
 * Writes the DIY editor's content to disk. It prepares a target directory, saves each layer view
 * as a PNG, saves a center-cropped background JPEG when the background changed, and for instance
 * saves also writes a JPEG of the whole preview layout. Saved paths go into the activity's
 * liveWallpaperModel, into either the preview fields or the instance fields depending on
 * isPreview. The chosen directory is published through the shared saveDir ref. One success flag
 * collects every outcome, and it alone decides whether onDiyFilesSaved runs or an error is shown.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.support.v4.media.session.b_2
import com.bumptech.glide.Glide
import com.prisanex.app.R
import com.prisanex.app.activity.DiyWallpaperActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import records.DiyInstanceRecorder
import app.download.MediaStorage
import app.widget.EditableMaskView

/**
 * Renders the DIY layers, the background and (for instances) the preview into
 * the target directory, then reports the outcome to the activity.
 */
class SaveDiyImagesAction(
    val saveDir: Ref.ObjectRef<File>,
    val isPreview: Boolean,
    val activity: DiyWallpaperActivity,
    val contentMap: LinkedHashMap<Int, EditableMaskView>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val file: File
            if (isPreview) {
                file = File(activity.liveWallpaperModel?.imagesDiyPreviewPath ?: "")
                // Start the preview from an empty directory.
                if (file.exists()) {
                    MediaStorage.deleteRecursively(file)
                }
                if (!file.exists()) {
                    file.mkdirs()
                }
            } else {
                // Instance mode writes into the last instance's directory, and otherwise a new
                // instance name is used. A null name or key becomes an empty string.
                val instancesName = if (activity.isInstancesMode) {
                    activity.liveWallpaperModel?.lastInstancesName ?: ""
                } else {
                    activity.liveWallpaperModel?.newInstancesName ?: ""
                }
                val key = activity.diyWallpaper.key
                file = MediaStorage.getDiyInstanceDir(activity, key ?: "", instancesName)
                if (!file.exists()) {
                    file.mkdirs()
                }
                activity.liveWallpaperModel?.instancesDiyPath = file.absolutePath
            }
            saveDir.element = file
        } catch (e: Exception) {
            // A failure while preparing the directory ends the action silently. No files are
            // written, and neither completion nor an error is reported.
            return
        }

        activity.liveWallpaperModel?.snapshotReset()
        var success = true
        // Entries are visited in the map's insertion order. Each one is saved under the file name
        // the model gives for its key, and the saved path is stored under that same key. A null
        // bitmap or a failed write clears success, but the loop still saves the remaining layers.
        for ((index, view) in contentMap) {
            val bitmap = b_2.j(view.binding.lottieView, view.lottieWidth, view.lottieHeight)
            if (bitmap != null) {
                val fileName = activity.liveWallpaperModel?.getFileName(index) ?: ""
                val result = DiyWallpaperActivity.saveBitmapToFile(activity, saveDir.element, fileName, bitmap, "png")
                val path = result.second
                if (isPreview) {
                    activity.liveWallpaperModel?.diyPreviewContentMap?.put(index, path)
                } else {
                    activity.liveWallpaperModel?.instancesDiyContentMap?.put(index, path)
                }
                success = success && result.first
                continue
            }
            success = false
        }

        // Only a changed background is written. Otherwise the model's background paths are left
        // untouched.
        if (activity.liveWallpaperModel?.backgroundChange == true) {
            // Glide's submit(...).get() blocks the current thread until loading finishes.
            // Int.MIN_VALUE for both sizes requests the image at its original size.
            val background = Glide.with(activity).asBitmap()
                .load(activity.liveWallpaperModel?.currentBackgroundPath)
                .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()!!
            // Center-crop the background to 886x1920.
            val cropped: Bitmap? = try {
                val width = background.width
                val height = background.height
                val scale: Float
                val dx: Float
                val dy: Float
                // This compares aspect ratios by cross-multiplying, and a wider source is scaled
                // to height 1920 and centered horizontally. For example, with 1080x1920, 1080*1920
                // > 886*1920, so scale = 1 and dx = (886-1080)/2 = -97, which trims 97 pixels from
                // each side.
                if (width * 1920 > 886 * height) {
                    scale = 1920f / height
                    dx = (886 - width * scale) / 2.0f
                    dy = 0.0f
                } else {
                    scale = 886f / width
                    dy = (1920 - height * scale) / 2.0f
                    dx = 0.0f
                }
                val output = Bitmap.createBitmap(886, 1920, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(output)
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate(dx, dy)
                canvas.drawBitmap(background, matrix, Paint(3))
                output
            } catch (e: Throwable) {
                // A failed crop is counted as a failed save.
                null
            }
            if (cropped != null) {
                val backgroundFileName = activity.liveWallpaperModel?.backgroundFileName ?: ""
                val result = DiyWallpaperActivity.saveBitmapToFile(activity, saveDir.element, backgroundFileName, cropped, "jpg")
                val path = result.second
                if (isPreview) {
                    activity.liveWallpaperModel?.diyPreviewBackgroundPath = path
                } else {
                    activity.liveWallpaperModel?.instancesDiyBackgroundPath = path
                }
                success = success && result.first
            } else {
                success = false
            }
        }

        // Only instance saves capture the preview layout, and its path is not stored in the model.
        // The key is recorded only when every save in this run succeeded.
        if (!isPreview) {
            val preview = b_2.j(activity.binding.previewLayout, 0, 0)
            if (preview != null) {
                val previewFileName = activity.liveWallpaperModel?.instancePreviewFileName ?: ""
                val result = DiyWallpaperActivity.saveBitmapToFile(activity, saveDir.element, previewFileName, preview, "jpg")
                success = success && result.first
            } else {
                success = false
            }
            if (success) {
                val key = activity.diyWallpaper.key
                DiyInstanceRecorder.record(key ?: "")
            }
        }

        if (success) {
            DiyWallpaperActivity.onDiyFilesSaved(activity, isPreview)
        } else {
            activity.showError(R.string.diy_load_failed, false)
        }
    }
}
