/*
 * Prepared callback that marks a VideoWallpaperRenderer's player ready, starts playback if the
 * wallpaper is visible and not already playing, and then requests a render.
 */
package app.wallpaper.live

import android.media.MediaPlayer
import android.util.Log
import app.wallpaper.logging.DebugFlags

class PreparedListener(
    private val target: Any,
    private val kind: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        when (kind) {
            0 -> {
                val j = target as VideoWallpaperRenderer
                // Ignores callbacks for a destroyed renderer or from a player that has since been
                // replaced, so only the current player is marked prepared.
                if (j.destroyed.get() || j.mediaPlayer != mp) return
                j.prepared = true
                if (DebugFlags.enabled) Log.d("VideoWallpaperRenderer", "onPrepared: visible=${j.visible}, isPlaying=${mp!!.isPlaying}")
                // Start playback when prepared
                try {
                    if (j.visible && !mp!!.isPlaying) {
                        mp.start()
                        if (DebugFlags.enabled) Log.d("VideoWallpaperRenderer", "mediaPlayer start by prepared")
                    }
                    // A render is requested even when hidden or already playing; failures are only
                    // logged.
                    j.requestRender()
                } catch (t: Throwable) {
                    if (DebugFlags.enabled) Log.e("VideoWallpaperRenderer", "onPrepared failed", t)
                }
            }
            // Kind 1 (the ad SDK's video player) and the preview's looping player are built elsewhere; the app builds kind 0.
            else -> {}
        }
    }
}
