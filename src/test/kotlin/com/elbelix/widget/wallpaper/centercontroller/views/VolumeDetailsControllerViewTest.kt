/*
 * Lays VolumeDetailsControllerView out at 1080 x 1920 px and drags its music slider through
 * dispatchTouchEvent. The slider is expected to map its top to the stream maximum and its bottom
 * to 0.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.elbelix.widget.wallpaper.centercontroller.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VolumeDetailsControllerViewTest {
    @Test
    fun mediaSliderSetsMusicVolume() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val audio = activity.getSystemService(AudioManager::class.java)
        val view = VolumeDetailsControllerView(activity, null)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val slider = view.findViewById<SeekBarControlView>(R.id.slider_music)
        val t = SystemClock.uptimeMillis()
        // A down at y 0, the slider's top, sets the volume at once, before any move.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // Moving to y = slider.height, the bottom edge, in the same gesture brings the music
        // volume down to 0.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 10f, slider.height.toFloat(), 0))
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
