package app.wallpaper.live

import android.media.MediaPlayer
import android.util.Log
import app.wallpaper.logging.DebugFlags
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer
import com.smaato.sdk.video.vast.vastplayer.system.a_2
import com.prisanex.app.activity.WallpaperActivity

class PreparedListener(
    private val target: Any,
    private val kind: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        when (kind) {
            0 -> {
                val j = target as VideoWallpaperRenderer
                // Ignores callbacks after destruction or from a player that has since been
                // replaced.
                if (j.destroyed.get() || j.mediaPlayer != mp) return
                // Set even while hidden; playback starts here only if the renderer is visible.
                j.prepared = true
                if (DebugFlags.enabled) Log.d("VideoWallpaperRenderer", "onPrepared: visible=${j.visible}, isPlaying=${mp!!.isPlaying}")
                // Start playback when prepared
                try {
                    if (j.visible && !mp!!.isPlaying) {
                        mp.start()
                        if (DebugFlags.enabled) Log.d("VideoWallpaperRenderer", "mediaPlayer start by prepared")
                    }
                    // A frame is requested whether or not playback started; failures are only
                    // logged.
                    j.requestRender()
                } catch (t: Throwable) {
                    if (DebugFlags.enabled) Log.e("VideoWallpaperRenderer", "onPrepared failed", t)
                }
            }
            1 -> {
                SystemMediaPlayer.c(target as SystemMediaPlayer, mp)
            }
            else -> {
                // This player restarts from the beginning when it reaches the end.
                mp!!.isLooping = true
                mp.setOnInfoListener(a_2(target as WallpaperActivity, 1))
            }
        }
    }
}
