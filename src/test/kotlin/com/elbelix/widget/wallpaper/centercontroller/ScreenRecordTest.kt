/*
 * Covers the screen-capture paths. TransparentOperateActivity opened with operate_type 2 asks for
 * capture consent; on RESULT_OK it starts ScreenRecordService with the result code and data
 * intent, then finishes, and on a refusal it starts nothing but still finishes. A separate test
 * runs TaskRunnable with no captured image and checks that it still stops ScreenCaptureService and
 * launches an activity with operate_type 0 carrying the message.
 */
package com.elbelix.widget.wallpaper.centercontroller

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.media.Image
import android.media.ImageReader
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService
import kotlin.jvm.internal.Ref
import screencapture.TaskRunnable
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenRecordTest {
    /**
     * Builds and fully sets up the activity. The consent request is already made by then, so
     * callers read it as the next activity started for result.
     */
    private fun recordTrampoline() = Robolectric.buildActivity(
        TransparentOperateActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TransparentOperateActivity::class.java)
            .putExtra("operate_type", 2).putExtra("toast_msg", "")
    ).setup().get()

    @Test
    fun consentStartsTheRecordServiceInForeground() {
        val activity = recordTrampoline()
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TransparentOperateActivity.REQUEST_RECORD, consent.requestCode)
        val grant = Intent("grant")
        // The grant intent's action is checked later to show that this exact data intent is
        // forwarded in the service extras.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, grant)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ScreenRecordService::class.java.name, started.component!!.className)
        assertEquals(Activity.RESULT_OK, started.getIntExtra("code", 0))
        assertEquals("grant", (started.getParcelableExtra<Intent>("data"))!!.action)
        assertTrue(activity.isFinishing)

        val service = Robolectric.buildService(ScreenRecordService::class.java, started).create().get()
        // Creating the service is enough to set isRecording and record a foreground notification.
        assertTrue(ScreenRecordService.isRecording)
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun screenshotWithoutFrameStillReleasesAndReports() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(ScreenCaptureService::class.java).create().get()
        val reader = ImageReader.newInstance(8, 8, PixelFormat.RGBA_8888, 2)
        val message = Ref.ObjectRef<String?>().apply { element = "saved" }
        // The empty image ref and a fresh reader with no frames give TaskRunnable nothing to save.
        // The message ref already holds the text it reports.
        TaskRunnable(Ref.ObjectRef<Image?>(), reader, app, message, service, null).run()
        assertTrue(shadowOf(service).isStoppedBySelf)
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(0, shown.getIntExtra("operate_type", -1))
        assertEquals("saved", shown.getStringExtra("toast_msg"))
    }

    @Test
    fun refusedConsentStartsNothing() {
        val activity = recordTrampoline()
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        assertTrue(activity.isFinishing)
    }
}
