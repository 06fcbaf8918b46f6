/*
 * Saves the AI result bitmap as a JPEG named after the user's resource key in the app's AI folder,
 * records that name, then opens the wallpaper screen for the file on the main thread. On any
 * exception it prints the trace and shows the status toast instead. The finally step runs in both
 * cases and hides the loading view and re-enables the generate button. SaveBitmapAction wraps this
 * call as the launch block.
 */
package app.wallpaper.ui

import android.graphics.Bitmap
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.download.MediaStorage
import com.prisanex.app.fragment.AiFragment
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wallpaper.scan.WallpaperNameRegistry

suspend fun AiFragment.saveBitmap(activity: FragmentActivity, bmp: Bitmap) {
    try {
        val outFile =
            File(
                File(MediaStorage.getAiDirPath(activity)),
                "${userInfo.resKey}.jpg"
            )
        // use closes the stream even if compress throws; quality 100 is the JPEG maximum.
        FileOutputStream(outFile).use { fos ->
            bmp.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                fos
            )
        }
        // Only reached after the file is fully written, so a failed write is never registered.
        WallpaperNameRegistry.register(userInfo.resKey)

        withContext(Dispatchers.Main) {
            applyWallpaper(activity, outFile)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            showAiStatusToast(activity)
        }
    } finally {
       // Runs after the success or the error path, so the button is never left disabled.
       withContext(Dispatchers.Main) {
           binding.loading.isVisible = false
           binding.generateButton.isEnabled = true
       }
    }
}

/** The save step as the coroutine block the set-as-wallpaper button launches. */
@Suppress("FunctionName")
fun SaveBitmapAction(activity: FragmentActivity, fragment: AiFragment, bmp: Bitmap): suspend CoroutineScope.() -> Unit =
    { fragment.saveBitmap(activity, bmp) }

/** Opens the wallpaper screen for the saved picture (ApplyWallpaperLambda's step, run in place). */
suspend fun AiFragment.applyWallpaper(activity: FragmentActivity, file: File) {
    ApplyWallpaperLambda(this, activity, file, null).invokeSuspend(Unit)
}
