package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// No program path reaches this view yet (CenterControllerView, which inflates it and hands it the
// media session's track, is not in the build): the tests give it the track as the panel does.
@RunWith(RobolectricTestRunner::class)
class MusicDetailsControllerViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun shown(info: MusicInfoModel): MusicDetailsControllerView {
        val view = MusicDetailsControllerView(activity, null)
        activity.setContentView(view)
        view.visibility = View.GONE
        view.musicInfo = info
        view.visibility = View.VISIBLE
        return view
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheTrackItIsGivenWhenShown() {
        val view = shown(MusicInfoModel("Blue Song", "The Band", "com.music.player", true, null, 200000, 50000))
        assertEquals("Blue Song", text(view, R.id.tv_song_title))
        assertEquals("The Band", text(view, R.id.tv_song_singer))
        assertEquals("00:50", text(view, R.id.tv_music_position))
        assertEquals("03:20", text(view, R.id.tv_music_duration))

        val unknown = shown(MusicInfoModel())
        assertEquals("Unknown", text(unknown, R.id.tv_song_title))
        assertEquals("Unknown", text(unknown, R.id.tv_song_singer))
    }

    @Test
    fun transportButtonsSendThePlayerCommandForTheShownTrack() {
        val sent = mutableListOf<Pair<Int, String?>>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                sent += intent.getIntExtra("type", -1) to intent.getStringExtra("pkgName")
            }
        }, IntentFilter("music_controller_onclick"))
        val view = shown(MusicInfoModel("Blue Song", "The Band", "com.music.player", true, null, 200000, 50000))
        view.findViewById<View>(R.id.iv_music_play).performClick()
        view.findViewById<View>(R.id.iv_music_next).performClick()
        view.findViewById<View>(R.id.iv_music_previous).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0 to "com.music.player", 1 to "com.music.player", 2 to "com.music.player"), sent)
    }
}
