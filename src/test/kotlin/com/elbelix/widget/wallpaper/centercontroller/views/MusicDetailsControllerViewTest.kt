/*
 * Gives MusicDetailsControllerView a MusicInfoModel the way shown() does, then checks the texts it
 * fills in, the local broadcasts its buttons send, and what dragging its song and volume bars
 * does. shown() sets musicInfo while the view is GONE and then makes it VISIBLE, so the view is
 * expected to show the track when it becomes visible. In the full MusicInfoModel calls, the third
 * value is the package the commands carry. 200000 and 50000 are the duration and position in ms,
 * shown as 03:20 and 00:50.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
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

// The program's path to this view (media notification -> panel -> long press on the music tile) is
// CenterControllerReceiverTest; these tests give the view its track as the panel does and check its
// own rules (unknown track, times, transport commands, seek and volume bars).
@RunWith(RobolectricTestRunner::class)
class MusicDetailsControllerViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun shown(info: MusicInfoModel): MusicDetailsControllerView {
        val view = MusicDetailsControllerView(activity, null)
        activity.setContentView(view)
        // The view is hidden first and made visible only after musicInfo is set, so it changes to
        // VISIBLE with the track already in place.
        view.visibility = View.GONE
        view.musicInfo = info
        view.visibility = View.VISIBLE
        return view
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheTrackItIsGivenWhenShown() {
        // In mm:ss, 50000 ms gives 00:50 and 200000 ms gives 03:20 (3 min 20 s).
        val view = shown(MusicInfoModel("Blue Song", "The Band", "com.music.player", true, null, 200000, 50000))
        assertEquals("Blue Song", text(view, R.id.tv_song_title))
        assertEquals("The Band", text(view, R.id.tv_song_singer))
        assertEquals("00:50", text(view, R.id.tv_music_position))
        assertEquals("03:20", text(view, R.id.tv_music_duration))

        // A MusicInfoModel built with its default values shows Unknown for both title and singer.
        val unknown = shown(MusicInfoModel())
        assertEquals("Unknown", text(unknown, R.id.tv_song_title))
        assertEquals("Unknown", text(unknown, R.id.tv_song_singer))
    }

    @Test
    fun transportButtonsSendThePlayerCommandForTheShownTrack() {
        val sent = mutableListOf<Pair<Int, String?>>()
        // A local receiver on music_controller_onclick records each command's type extra and
        // pkgName; -1 marks a missing type.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                sent += intent.getIntExtra("type", -1) to intent.getStringExtra("pkgName")
            }
        }, IntentFilter("music_controller_onclick"))
        val view = shown(MusicInfoModel("Blue Song", "The Band", "com.music.player", true, null, 200000, 50000))
        view.findViewById<View>(R.id.iv_music_play).performClick()
        view.findViewById<View>(R.id.iv_music_next).performClick()
        view.findViewById<View>(R.id.iv_music_previous).performClick()
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Play, next and previous send types 0, 1 and 2, each with the shown track's package.
        assertEquals(listOf(0 to "com.music.player", 1 to "com.music.player", 2 to "com.music.player"), sent)
    }

    /**
     * Sends one gesture straight to onTouchEvent: a down at x 10, then a move and an up at x 10 +
     * dx, all at y 5.
     */
    private fun drag(slider: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            slider.onTouchEvent(MotionEvent.obtain(t, t + i, action, 10f + if (i == 0) 0f else dx, 5f, 0))
        }
    }

    @Test
    fun draggingTheBarsSeeksTheSongAndSetsTheMusicVolume() {
        val audio = activity.getSystemService(AudioManager::class.java)
        // The volume starts at 0, so reaching the maximum can only come from the drag.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        val view = shown(MusicInfoModel("Blue Song", "The Band", "com.music.player", true, null, 200000, 50000))
        val seeks = mutableListOf<Any?>()
        val volumes = mutableListOf<Int>()
        // Seek values are collected as they arrive, so the assertion checks the exact object
        // passed, a Float.
        view.setOnSeekListener(object : functions.Consumer2 {
            override fun invoke(p1: Any?): Any? = seeks.add(p1)
        })
        view.setOnVolumeChangedListener { volumes += it }

        // the song bar's track is 280 dp: a quarter of it moves the song from 25% to 50%
        drag(view.findViewById(R.id.music_progress), 70f * activity.resources.displayMetrics.density)
        assertEquals("01:40", text(view, R.id.tv_music_position))
        // the volume bar's whole 216 dp track takes it to the top
        drag(view.findViewById(R.id.sound_progress), 216f * activity.resources.displayMetrics.density)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one seek is reported, with the value 0.5, even though the drag sent both a move
        // and an up.
        assertEquals(listOf<Any?>(0.5f), seeks)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // The volume listener receives the new level once, and it is the stream's maximum.
        assertEquals(listOf(max), volumes)
    }
}
