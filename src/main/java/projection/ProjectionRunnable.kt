/*
 * Sets up and starts a screen recording. run sizes the video from ThemeConfig's screen size when
 * it is known and from the display metrics otherwise. It prepares a MediaRecorder that writes
 * H.264 MP4 into a timestamped file, stores the recorder, the file and the virtual display on
 * e0_2, and starts recording only after that. On any failure it releases a recorder not yet
 * stored, shows a failure toast and passes the context to e0_2.O.
 */
package projection

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Environment
import android.widget.Toast
import app.centercontrol.ThemeConfig
import com.elbelix.widget.wallpaper.centercontroller.R
import io.bidmachine.e0_2
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Kind 3 (the one the record service posts): records the screen mirrored by [projection] into an
 * mp4 under the app's Movies directory and shows [title] once recording runs.
 */
class ProjectionRunnable(
    val context: Context,
    val projection: MediaProjection,
    val title: Ref.ObjectRef<String>,
    val kind: Int
) : Runnable {
    override fun run() {
        val metrics = context.resources.displayMetrics
        // Encoders want even sizes.
        val width = (if (ThemeConfig.screenWidth > 0) ThemeConfig.screenWidth else metrics.widthPixels) / 2 * 2
        // Each side is rounded down to an even number by /2*2, so 2341 becomes 2340.
        val height = (if (ThemeConfig.screenHeight > 0) ThemeConfig.screenHeight else metrics.heightPixels) / 2 * 2
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir
        dir.mkdirs()
        val file = File(dir, "record_${System.currentTimeMillis()}.mp4")
        // API 31 and later use the constructor that takes a context; the no-argument one is
        // deprecated there.
        val recorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            recorder.setVideoSize(width, height)
            recorder.setVideoFrameRate(30)
            // Five bits per pixel per second: 1080 by 2340 gives 12,636,000 bps.
            recorder.setVideoEncodingBitRate(5 * width * height)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            // The recorder is stored before the display is created, so the catch block can tell
            // whether e0_2 already holds it.
            e0_2.recorder = recorder
            e0_2.output = file
            e0_2.display = projection.createVirtualDisplay(
                "screen_record", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null
            )
            recorder.start()
            Toast.makeText(context, title.element, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Only a recorder not yet handed to e0_2 is released here; a stored one is left to
            // e0_2.
            if (e0_2.recorder !== recorder) recorder.release()
            e.printStackTrace()
            Toast.makeText(context, R.string.screen_record_failed, Toast.LENGTH_SHORT).show()
            e0_2.O(context)
        }
    }
}
