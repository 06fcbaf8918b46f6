/*
 * For kind 0, it takes the newest frame from an ImageReader and passes it to F_2.M. It then stops
 * the service, releases the virtual display and closes the reader, and finally starts
 * TransparentOperateActivity with the message kept in a shared Ref. The Ref objects let the
 * creator and this runnable share the image and the message. Any kind other than 0 does nothing.
 */
package screencapture

import android.content.Context
import android.content.Intent
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader

import com.moloco.sdk.internal.publisher.F_2
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService

import kotlin.jvm.internal.Ref

/** Runnable whose [kind] selects which of several task bodies [run] executes. */
class TaskRunnable(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val context: Any?,
    val view: Any?,
    val arg: Any?,
    val kind: Int,
) : Runnable {
    /**
     * The arguments map onto the generic fields as follows: imageRef goes to target, messageRef to
     * payload, reader to extra, service to view and display to arg, and kind is fixed at 0.
     */
    constructor(
        imageRef: Ref.ObjectRef<Image?>,
        reader: ImageReader,
        context: Context,
        messageRef: Ref.ObjectRef<String?>,
        service: ScreenCaptureService,
        display: VirtualDisplay?,
    ) : this(imageRef, messageRef, reader, context, service, display, 0)

    override fun run() {
        // Each branch casts the six fields to fixed types, and a mismatch throws
        // ClassCastException. Kind 0 is the app's screenshot; the other kinds were ad-SDK tasks.
        when (kind) {
            0 -> {
                // Saves the latest captured frame, then releases the capture and shows the result message.
                val imageRef = target as Ref.ObjectRef<Image?>
                val reader = extra as ImageReader
                val ctx = context as Context
                val messageRef = payload as Ref.ObjectRef<String?>
                val service = view as ScreenCaptureService
                val display = arg as VirtualDisplay?
                try {
                    try {
                        // acquireLatestImage gives null when no frame is queued, and then the let
                        // block below is skipped.
                        imageRef.element = reader.acquireLatestImage()
                        imageRef.element?.let { image ->
                            F_2.M(ctx, image)
                            imageRef.element?.close()
                        }
                    } catch (e: Exception) {
                        // Only Exception is caught here, and it replaces whatever message the
                        // creator stored with the failure text.
                        messageRef.element = ctx.getString(R.string.screen_creenshot_failed)
                    }
                } finally {
                    // Because this is in finally, the service, display and reader are torn down on
                    // both the success and the failure paths.
                    service.stopSelf()
                    display?.release()
                    reader.close()
                    imageRef.element?.close()
                    // On success the toast shows the creator's message, and after a caught
                    // exception it shows the failure text.
                    val msg = messageRef.element!!
                    val intent = Intent(ctx, TransparentOperateActivity::class.java)
                    intent.putExtra("operate_type", 0)
                    intent.putExtra("toast_msg", msg)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    ctx.startActivity(intent)
                }
            }
        }
    }
}
