/*
 * Encodes a Lottie animation frame by frame. Each pass sets the drawable to the current frame,
 * advances the counter, drains pending encoder output, then clears the recorder's input surface
 * and draws onto it. When the counter passes the last frame, the encoder is drained with true, the
 * recorder is closed and the completion task is invoked.
 */
package app.ui2

import android.graphics.PorterDuff
import app.centercontroller.callbacks.TaggedTask
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import data.model.ScaledDataHolder
import app.ads.ScreenRecorder
import com.airbnb.lottie.LottieDrawable

class FrameRenderLoop(
    private val frameSource: b_2,
) {
    suspend fun run() {
        // Draws every remaining frame onto the recorder's input surface
        while (true) {
            val source = frameSource
            val frames = source.b as ScaledDataHolder
            val frame = frames.end
            val recorder = source.a as ScreenRecorder
            // The last frame (start) is inclusive: from the current frame (end) 0 with start 59, 60 frames are drawn.
            if (frame > frames.start) break
            val drawable = frames.data as LottieDrawable
            drawable.setFrame(frame)
            frames.end++
            recorder.drainEncoder(false)
            val surface = recorder.inputSurface
            val canvas = surface.lockCanvas(null)
            try {
                // Surface.lockCanvas does not promise blank contents, so a transparent CLEAR fill
                // wipes the previous frame first.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                drawable.draw(canvas)
            } finally {
                // Posting in finally unlocks the surface even if drawing throws.
                recorder.inputSurface.unlockCanvasAndPost(canvas)
            }
            continue
        }

        (frameSource.a as ScreenRecorder).drainEncoder(true)
        (frameSource.a as ScreenRecorder).close()
        (frameSource.c as TaggedTask).invoke()
    }
}
