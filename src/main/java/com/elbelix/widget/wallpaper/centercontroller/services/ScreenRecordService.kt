/*
 * This foreground service turns a screen-capture permission result into a MediaProjection.
 * Creation marks isRecording and posts the foreground notification. Each start reads the "code"
 * and "data" extras, obtains the projection, registers the stop callback on the main looper and
 * schedules ProjectionRunnable one second later. Destruction clears the flag, cancels
 * notifications, leaves the foreground state, and unregisters and stops any projection.
 */
package com.elbelix.widget.wallpaper.centercontroller.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.bumptech.glide.c_2
import com.elbelix.widget.wallpaper.centercontroller.R
import io.bidmachine.e0_2
import kotlin.jvm.internal.Ref
import projection.ProjectionRunnable
import receivers.UserPresentReceiver
import screencapture.ScreenServiceNotifier

class ScreenRecordService : Service() {

    companion object {
        @JvmField
        var isRecording = false
    }

    private val notificationHolder = c_2.J { ScreenServiceNotifier(this) }
    private var resultCode = 0
    private var resultData: Intent? = null
    private var mediaProjection: MediaProjection? = null
    private lateinit var mediaProjectionCallback: UserPresentReceiver

    override fun onCreate() {
        super.onCreate()
        // Set on creation, before any projection exists.
        isRecording = true
        (notificationHolder.value as ScreenServiceNotifier).promoteToForeground()
        mediaProjectionCallback = UserPresentReceiver(this)
    }

    override fun onDestroy() {
        isRecording = false
        val notifier = notificationHolder.value as ScreenServiceNotifier
        notifier.nm?.cancelAll()
        notifier.service.stopForeground(true)
        // Only a projection obtained in onStartCommand needs unregistering and stopping.
        mediaProjection?.also {
            it.unregisterCallback(mediaProjectionCallback)
            it.stop()
            mediaProjection = null
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (notificationHolder.value as ScreenServiceNotifier).promoteToForeground()
        // A missing intent or extra yields -1.
        resultCode = intent?.getIntExtra("code", -1) ?: -1

        resultData = intent?.getParcelableExtra("data") as Intent?
        val mediaProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        // Without result data nothing is requested, and the service stays in the foreground until
        // stopped.
        resultData?.let {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, it)

            val baseContext = baseContext
            val callback = mediaProjectionCallback

            mediaProjection?.also { projection ->
                e0_2.c = this
                val title = Ref.ObjectRef<String>()
                title.element = baseContext.getString(R.string.resume_screen_recording)

                projection.registerCallback(callback, Handler(Looper.getMainLooper()))
                // Runs one second after start on the main thread, with the resume title wrapped in
                // a Ref.ObjectRef.
                Handler(Looper.getMainLooper()).postDelayed(ProjectionRunnable(baseContext, projection, title, 3), 1000L)

            } ?: stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
