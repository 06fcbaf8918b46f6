package app.ui2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.centercontroller.callbacks.TaggedTask
import com.airbnb.lottie.LottieAnimationView
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.model.DiyLiveWallpaperModel
import data.model.ScaledDataHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preview.PreviewAssetDelegate
import app.ads.ScreenRecorder
import render.CompositionResult
import render.SceneDrawable

class WallpaperViewSetup(
    private val renderer: SceneDrawable,
    private val config: CompositionResult,
    private val isLiveWallpaper: Boolean,
    private val activity: DiyWallpaperActivity,
    private val model: DiyLiveWallpaperModel,
    ) {
    suspend fun run() {

        // One delegate serves both the renderer and its asset cache, so both resolve assets from
        // the same place.
        val previewHolder = PreviewAssetDelegate(isLiveWallpaper, activity, model)
        renderer.assetDelegate = previewHolder


        val debugTextView = renderer.assetCache
        // When there is no cache, only the renderer gets the delegate.
        debugTextView?.delegate = previewHolder



        renderer.setComposition(config.composition)

        // Live wallpapers play directly in the Lottie view; otherwise every frame is recorded to a
        // video file.
        if (isLiveWallpaper) {
            (activity.binding.videoContainer as FrameLayout).setVisibility(View.GONE)
            (activity.binding.animationView as LottieAnimationView).setVisibility(View.VISIBLE)

            val lottie = renderer.animator
            // -1 makes the animation repeat indefinitely.
            lottie.repeatCount = -1

            (activity.binding.animationView as LottieAnimationView).setScaleType(ImageView.ScaleType.CENTER_CROP)
            (activity.binding.animationView as LottieAnimationView).setImageDrawable(renderer)

            renderer.play()
            // The live path never records a video.
            return
        }

        // Without a model the directory is null and the name empty, so the file path comes from
        // the name alone.
        val dir = activity.liveWallpaperModel?.instancesDiyPath
        val videoName = activity.liveWallpaperModel?.videoName ?: ""

        // 构造文件 diyPath + videoName
        val exportFile = File(dir, videoName)

        val recorder = ScreenRecorder(exportFile)

        val frameSource = ScaledDataHolder(renderer)

        val task = TaggedTask(
            16, activity, exportFile
        )



        val recorderLoop = b_2(recorder, frameSource, task)
        // Recording runs on IO, and this call suspends until every frame is encoded and the task
        // has run.
        withContext(Dispatchers.IO) {
            FrameRenderLoop(recorderLoop).run()
        }
    }

}
