/*
 * Builds the wallpaper engine that forwards surface, visibility and preference events to a
 * VideoWallpaperRenderer as numbered messages. The engine creates the renderer in onCreate, or
 * again in onSurfaceCreated if none exists, and posts message 1 for surface created, 2 for surface
 * changed, 3 for surface destroyed and 4 for visibility. Changes to selected keys of the
 * liveWallpaper shared preferences mark a reload. That reload runs as message 6 after a 100 ms
 * delay once the engine is visible. onDestroy unregisters the listener, cancels any pending reload
 * and shuts the renderer down.
 */
package app.wallpaper.live

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.SurfaceHolder
import app.wallpaper.logging.DebugFlags
import com.elbelix.plugin.live.wallpaper.video.LiveWallpaperService

// The engine is an inner class of the service, so it is built with the service as its outer instance.
fun LiveWallpaperService.createLiveWallpaperEngine(context: Context): WallpaperService.Engine {

    class LiveWallpaperEngine(private val context: Context) :
        WallpaperService.Engine(), SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Null after onDestroy; every post goes through a safe call, so events that arrive then
         * are dropped.
         */
        private var renderer: VideoWallpaperRenderer? = null

        /**
         * Used only to schedule reloadTask, which lets a pending reload be cancelled or restarted.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Clears the pending flag before posting message 6, which the dispatcher routes to
         * reloadVideo on the renderer's thread.
         */
        private val reloadTask = Runnable {
            needsReload = false
            renderer?.postMessage(6, null)
        }

        /**
         * Set by preference changes and cleared by reloadTask, so a change made while hidden is
         * applied on the next switch to visible.
         */
        private var needsReload = false

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Listens on the same liveWallpaper file that LiveWallpaperManager.handleResult
            // writes, so an applied selection reaches this engine.
            context.applicationContext.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this)
            renderer = VideoWallpaperRenderer(context.applicationContext)
            if (DebugFlags.enabled) Log.d("LiveWallpaperService", "engine onCreate: isVisible=${isVisible}, holder=$surfaceHolder")
        }

        override fun onDestroy() {
            if (DebugFlags.enabled) Log.d("LiveWallpaperService", "engine onDestroy")
            context.applicationContext.getSharedPreferences("liveWallpaper", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this)
            // Drops a reload still waiting on the main handler so it cannot post to a renderer
            // that is being shut down.
            handler.removeCallbacks(reloadTask)
            val current = renderer
            // Shut the renderer down only once; message 7 releases it on its own thread before that thread quits.
            if (current != null && current.destroyed.compareAndSet(false, true)) {
                val rendererHandler = current.handler
                // Discards queued surface and reload messages so that message 7 is the last work
                // the renderer thread does.
                rendererHandler.removeCallbacksAndMessages(null)
                rendererHandler.sendMessage(rendererHandler.obtainMessage(7))
                current.handlerThread.quitSafely()
            }
            renderer = null
            super.onDestroy()
        }

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            // These six keys are exactly the ones handleResult writes, and any other key is
            // ignored.
            when (key) {
                "watermark_res_id",
                "diy", "instances", "video",
                "watermarked", "wallpaper" -> {
                    if (DebugFlags.enabled) Log.d("LiveWallpaperService", "onSharedPreferenceChanged: key=$key")
                    needsReload = true
                    // Restarting the 100 ms timer merges a burst into one reload: handleResult's
                    // single commit changes six keys, fires six callbacks and yields one message
                    // 6. When hidden, onVisibilityChanged schedules the reload later.
                    if (isVisible) {
                        handler.removeCallbacks(reloadTask)
                        handler.postDelayed(reloadTask, 100)
                    }
                }
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            if (DebugFlags.enabled) Log.d("LiveWallpaperService", "onSurfaceChanged: format=$format, width=$width, height=$height, valid=${holder.surface.isValid}")
            // The holder, width and height are bundled into one object because a Message carries a
            // single obj.
            renderer?.postMessage(2,
                VideoWallpaperRenderer.SurfaceChangedArgs(holder, width, height))
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            if (DebugFlags.enabled) Log.d("LiveWallpaperService", "onSurfaceCreated: isVisible=${isVisible}, valid=${holder.surface.isValid}, frame=${holder.surfaceFrame}")
            // Recreates the renderer when the field is null, so message 1 always has a target.
            renderer = renderer ?: VideoWallpaperRenderer(context.applicationContext)
            renderer?.postMessage(1, holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            if (DebugFlags.enabled) Log.d("LiveWallpaperService", "onSurfaceDestroyed")
            renderer?.postMessage(3, null)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (DebugFlags.enabled) Log.d("LiveWallpaperService", "onVisibilityChanged: visible=$visible, needsReloadFromPrefs=$needsReload")
            // Visibility is posted before the reload is scheduled, so the renderer already knows
            // it is visible when message 6 arrives.
            renderer?.postMessage(4, visible)
            if (visible && needsReload) {
                handler.removeCallbacks(reloadTask)
                handler.postDelayed(reloadTask, 100)
            }
        }
    }

    return LiveWallpaperEngine(context)
}
