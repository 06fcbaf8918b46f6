package com.elbelix.widget.wallpaper.centercontroller

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.center.HomeCenterAdapter2
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.activity.TransparentOperateActivity
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordTileTest {
    @Test
    fun thePanelsRecordTileStartsTheRecordServiceAfterTheConsent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = HomeCenterControllerView(activity, null)
        activity.setContentView(panel)
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 1080, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        val grid = panel.findViewById<RecyclerView>(R.id.recycler_view)
        val index = (grid.adapter as HomeCenterAdapter2).items.indexOfFirst { it.type == HomeCenterControllerType.RECORD }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.tile_anim).performClick()

        // the tile opens the trampoline, which asks for the screen-capture consent
        val trampoline = shadowOf(activity.application).nextStartedActivity
        assertEquals(TransparentOperateActivity::class.java.name, trampoline.component!!.className)
        val operate = Robolectric.buildActivity(TransparentOperateActivity::class.java, trampoline).setup().get()
        val consent = shadowOf(operate).nextStartedActivityForResult
        assertEquals(TransparentOperateActivity.REQUEST_RECORD, consent.requestCode)
        shadowOf(operate).receiveResult(consent.intent, Activity.RESULT_OK, Intent("grant"))

        val started = shadowOf(activity.application).nextStartedService
        assertEquals(ScreenRecordService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ScreenRecordService::class.java, started).create()
        assertTrue(ScreenRecordService.isRecording)
        service.destroy()
    }
}
