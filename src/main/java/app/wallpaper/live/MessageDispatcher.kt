/*
 * Handler callback for the renderer's message thread that turns message codes into
 * VideoWallpaperRenderer calls: 1 surface created, 2 surface changed, 3 and 7 surface destroyed, 4
 * visibility, 5 draw frame and 6 reload video. Any exception releases the player instead of
 * propagating, and each kind-0 message is reported as handled.
 */
package app.wallpaper.live

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import app.wallpaper.logging.DebugFlags

class MessageDispatcher(
    private val target: Any,
    private val kind: Int
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (kind) {
            0 -> {
                // VideoWallpaperRenderer
                val r = target as VideoWallpaperRenderer
                // Once destroyed is set, only message 7 still runs, so onDestroy's final teardown
                // reaches onSurfaceDestroyed while stale messages are dropped.
                if (r.destroyed.get() && msg.what != 7) return true
                try {
                    when (msg.what) {
                        1 -> r.onSurfaceCreated(msg.obj as SurfaceHolder)
                        2 -> {
                            val args = msg.obj as VideoWallpaperRenderer.SurfaceChangedArgs
                            r.onSurfaceChanged(args.holder, args.width, args.height)
                        }
                        3 -> r.onSurfaceDestroyed()
                        4 -> r.onVisibilityChanged(msg.obj as Boolean)
                        5 -> r.drawFrame()
                        6 -> r.reloadVideo()
                        7 -> r.onSurfaceDestroyed()
                    }
                } catch (e: Throwable) {
                    if (DebugFlags.enabled) Log.e("VideoWallpaperRenderer", "handleMessage failed: what=${msg.what}", e)
                    r.releasePlayer()
                }
                return true
            }
            // Kinds 1 and up are the media SDK's listener-set flushes; the app builds only kind 0.
            else -> return false
        }
    }
}
