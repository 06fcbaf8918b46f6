/*
 * Records a VideoWallpaperRenderer's video size and recomputes its cropped texture coordinates
 * whenever the player reports a new size.
 */
package app.wallpaper.live

import android.media.MediaPlayer
import android.util.Log
import app.wallpaper.logging.DebugFlags

/** OnVideoSizeChangedListener */
class VideoSizeListener(
    private val target: Any,
    private val kind: Int
) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        when (kind) {
            0 -> {
                if (DebugFlags.enabled) Log.d("VideoWallpaperRenderer", "onVideoSizeChanged: ${width}x${height}")
                // A zero or negative dimension is ignored, which keeps the previous size and
                // coordinates, so cropTexCoords only receives positive sizes.
                if (width > 0 && height > 0) {
                    val r = target as VideoWallpaperRenderer
                    r.videoWidth = width
                    r.videoHeight = height
                    r.texCoords = r.cropTexCoords(width, height)
                }
            }

            // Kinds 1 and up are the ad SDKs' players; the app builds kind 0.
            else -> {}
        }
    }
}
