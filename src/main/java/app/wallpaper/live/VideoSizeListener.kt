package app.wallpaper.live

import android.media.MediaPlayer
import android.util.Log
import app.wallpaper.logging.DebugFlags
import com.inmobi.media.Ud_2
import com.inmobi.media.hc_2

/** OnVideoSizeChangedListener */
class VideoSizeListener(
    private val target: Any,
    private val kind: Int
) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        when (kind) {
            0 -> {
                if (DebugFlags.enabled) Log.d("VideoWallpaperRenderer", "onVideoSizeChanged: ${width}x${height}")
                // A zero width or height is ignored, so the crop keeps the last valid size.
                if (width > 0 && height > 0) {
                    val r = target as VideoWallpaperRenderer
                    r.videoWidth = width
                    r.videoHeight = height
                    // Texture coordinates are recomputed whenever the video aspect changes.
                    r.texCoords = r.cropTexCoords(width, height)
                }
            }

            1 -> {
                Ud_2.a(target as Ud_2, mp, width, height)
            }

            else -> {
                hc_2.a(target as hc_2, mp, width, height)
            }
        }
    }
}
