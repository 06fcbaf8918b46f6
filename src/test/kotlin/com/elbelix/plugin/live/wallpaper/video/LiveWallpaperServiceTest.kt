/*
 * Follows a live video wallpaper from the picker request to playback in the service engine, and
 * checks that a cancelled picker keeps the video applied before it. LiveWallpaperManager starts
 * the system live-wallpaper chooser for LiveWallpaperService and records the chosen video when
 * handleResult gets RESULT_OK. The engine's VideoWallpaperRenderer then resolves that file and
 * plays it with a MediaPlayer on its own handler thread once a surface exists and the engine is
 * visible.
 */
package com.elbelix.plugin.live.wallpaper.video

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import androidx.fragment.app.FragmentActivity
import app.download.MediaStorage
import app.wallpaper.live.LiveWallpaperManager
import app.wallpaper.live.VideoWallpaperRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LiveWallpaperServiceTest {
    /**
     * A minimal SurfaceHolder that gives the engine a real Surface backed by a SurfaceTexture and
     * a 1080×1920 frame. Its other calls do nothing, and lockCanvas returns null.
     */
    private class Holder : SurfaceHolder {
        private val surface = Surface(SurfaceTexture(1))
        override fun getSurface() = surface
        override fun getSurfaceFrame() = Rect(0, 0, 1080, 1920)
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas(): Canvas? = null
        override fun lockCanvas(dirty: Rect?): Canvas? = null
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
    }

    @Test
    fun appliedLiveWallpaperPlaysItsVideoInTheEngine() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val video = MediaStorage.getLiveFile(activity, "sea")
        video.writeBytes(ByteArray(64))
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. This gives the file a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.absolutePath), ShadowMediaPlayer.MediaInfo(5000, 0))

        LiveWallpaperManager.startWallpaperPicker(activity, "sea", false, "", "", true, 0)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.action)
        assertEquals(
            ComponentName(activity, LiveWallpaperService::class.java),
            started.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        // Handing back the captured request code with RESULT_OK is what records sea as the applied
        // video.
        LiveWallpaperManager.handleResult(activity, started.requestCode, Activity.RESULT_OK, null)

        val engine = Robolectric.buildService(LiveWallpaperService::class.java).create().get().onCreateEngine()
        val holder = Holder()
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        // renderer is a private field of the engine and is read by reflection.
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
            .get(engine) as VideoWallpaperRenderer
        // The renderer works on its own handler thread. Idling that looper three times lets work
        // that posts further work run through before the player is checked.
        repeat(3) { shadowOf(renderer.handlerThread.looper).idle() }

        assertEquals(video.absolutePath, renderer.videoPath)
        val player = renderer.mediaPlayer!!
        assertEquals(DataSource.toDataSource(video.absolutePath), shadowOf(player).dataSource)
        assertTrue(renderer.prepared && player.isPlaying)
        engine.onDestroy()
    }

    @Test
    fun cancelledChooserKeepsTheAppliedVideo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LiveWallpaperManager.startWallpaperPicker(activity, "sea", false, "", "", false, 0)
        // sea is confirmed, then sky is cancelled. So resolveVideoFile must still return sea's
        // file, and isWatermarked stays false.
        LiveWallpaperManager.handleResult(activity, 992, Activity.RESULT_OK, null)
        LiveWallpaperManager.startWallpaperPicker(activity, "sky", false, "", "", true, 0)
        LiveWallpaperManager.handleResult(activity, 992, Activity.RESULT_CANCELED, null)

        val renderer = VideoWallpaperRenderer(activity)
        assertEquals(MediaStorage.getLiveFile(activity, "sea"), renderer.resolveVideoFile())
        assertEquals(false, LiveWallpaperManager.isWatermarked(activity))
        // The renderer starts its own handler thread, and no engine is destroyed in this test, so
        // the thread is quit here.
        renderer.handlerThread.quit()
    }
}
