/*
 * Loads a Lottie composition into a drawable whose images come from a PreviewAssetDelegate, then
 * takes one of two paths. For a live wallpaper, it hides the video container and loops the
 * animation in the Lottie view. Otherwise, it creates a recorder for a file in the model's DIY
 * path and runs FrameRenderLoop on the IO dispatcher to encode every frame. A TaggedTask runs once
 * encoding ends.
 */
package app.ui2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.centercontroller.callbacks.TaggedTask
import com.airbnb.lottie.LottieAnimationView
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.model.DiyLiveWallpaperModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preview.PreviewAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieResult
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import data.model.ScaledDataHolder
import app.ads.ScreenRecorder

class WallpaperViewSetup(
    private val renderer: LottieDrawable,
    private val config: LottieResult<LottieComposition>,
    private val isLiveWallpaper: Boolean,
    private val activity: DiyWallpaperActivity,
    private val model: DiyLiveWallpaperModel,
    ) {
    suspend fun run() {

        val previewHolder = PreviewAssetDelegate(isLiveWallpaper, activity, model)
        renderer.setImageAssetDelegate(previewHolder)


        /* Lottie hands the delegate on to its own image-asset cache (not public):
        val debugTextView = renderer.assetCache
        // When there is no cache, only the renderer gets the delegate.
        debugTextView?.delegate = previewHolder
        */



        renderer.setComposition(config.value)

        if (isLiveWallpaper) {
            (activity.binding.videoContainer as FrameLayout).setVisibility(View.GONE)
            (activity.binding.lottie as LottieAnimationView).setVisibility(View.VISIBLE)

            val lottie = renderer
            // -1 equals LottieDrawable.INFINITE, so the preview loops without end.
            lottie.repeatCount = -1

            (activity.binding.lottie as LottieAnimationView).setScaleType(ImageView.ScaleType.CENTER_CROP)
            (activity.binding.lottie as LottieAnimationView).setImageDrawable(renderer)

            renderer.playAnimation()
            // Returning here means no video is recorded for a live wallpaper.
            return
        }

        val dir = activity.liveWallpaperModel?.instancesDiyPath
        // A missing model or video name falls back to an empty file name instead of null.
        val videoName = activity.liveWallpaperModel?.videoName ?: ""

        // 构造文件 diyPath + videoName
        val exportFile = File(dir, videoName)

        val recorder = ScreenRecorder(exportFile)

        // FrameRenderLoop later reads this holder's data back as the drawable and steps its end
        // field up to start, inclusive.
        val frameSource = ScaledDataHolder(renderer)

        // FrameRenderLoop invokes this task only after the final drain and close of the recorder.
        val task = TaggedTask(
            16, activity, exportFile
        )



        // Argument order matters: FrameRenderLoop casts a to the recorder, b to the frame holder
        // and c to the task.
        val recorderLoop = b_2(recorder, frameSource, task)
        // Drawing and encoding run off the main thread, and run returns only after the whole loop
        // and its completion task have finished.
        withContext(Dispatchers.IO) {
            FrameRenderLoop(recorderLoop).run()
        }
    }

}
