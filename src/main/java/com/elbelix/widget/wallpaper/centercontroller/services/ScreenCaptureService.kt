package com.elbelix.widget.wallpaper.centercontroller.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.centercontrol.ThemeConfig
import com.elbelix.widget.wallpaper.centercontroller.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import screencapture.PermissionGuardToast
import screencapture.ScreenServiceNotifier
import screencapture.TaskRunnable

/**
 * The screenshot tile's service (foreground, started by TransparentOperateActivity with the
 * capture consent "code"/"data"): mirrors the screen into an ImageReader, and half a second later
 * TaskRunnable saves the latest frame, releases everything, stops the service and shows the result.
 */
class ScreenCaptureService : Service() {
    private val notifier by lazy { ScreenServiceNotifier(this) }
    private var projection: MediaProjection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        notifier.promoteToForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notifier.promoteToForeground()
        val data = intent?.getParcelableExtra<Intent>("data")
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val mediaProjection = data?.let { manager.getMediaProjection(intent.getIntExtra("code", -1), it) }
        if (mediaProjection == null) {
            // No usable consent: the failure (or, before Android 10, the storage request) is shown.
            runBlocking { PermissionGuardToast(this@ScreenCaptureService).show() }
            stopSelf()
            return START_NOT_STICKY
        }
        projection = mediaProjection
        val metrics = resources.displayMetrics
        val width = if (ThemeConfig.screenWidth > 0) ThemeConfig.screenWidth else metrics.widthPixels
        val height = if (ThemeConfig.screenHeight > 0) ThemeConfig.screenHeight else metrics.heightPixels
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        val display = mediaProjection.createVirtualDisplay(
            "screen_capture", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null
        )
        val imageRef = Ref.ObjectRef<Image?>()
        val messageRef = Ref.ObjectRef<String?>()
        messageRef.element = getString(R.string.screen_shot_saved)
        // The delay lets the first mirrored frame arrive.
        Handler(Looper.getMainLooper()).postDelayed(
            TaskRunnable(imageRef, reader, this, messageRef, this, display), 500L
        )
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        projection?.stop()
        projection = null
        stopForeground(true)
        super.onDestroy()
    }
}
