/*
 * Hands the wallpaper system an engine built by createLiveWallpaperEngine from the service's base
 * context, and logs each creation only when DebugFlags.enabled is set.
 */
package com.elbelix.plugin.live.wallpaper.video

import android.content.Context
import android.service.wallpaper.WallpaperService
import android.util.Log
import app.wallpaper.live.createLiveWallpaperEngine
import debug.DebugFlags

/**
 * Live wallpaper service
 */
class LiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine {
        if (DebugFlags.enabled) {
            Log.d(LiveWallpaperService::class.java.simpleName, "onCreateEngine")
        }
        return createLiveWallpaperEngine(baseContext)
    }
}
